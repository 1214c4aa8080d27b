package com.bramelia.pianoplay;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * RalleRoActivity passes a null producer, so for it invoke always returns the owner's default
 * CreationExtras, read at first access.
 */
public final class RalleRoCreationExtras extends Lambda implements Function0 {
	final Function0 producer;

	public RalleRoCreationExtras(Function0 producer, ComponentActivity owner) {
		super(0);
		this.producer = producer;
		this.owner = owner;
	}

	final ComponentActivity owner;

	/**
	 * 优先使用 producer 提供的 CreationExtras，否则使用 Activity 默认值。
	 */
	@Override
	public final CreationExtras invoke() {
		Function0 producer = this.producer;
		CreationExtras extras;
		return (producer == null || (extras = (CreationExtras) producer.invoke()) == null)
				? this.owner.getDefaultViewModelCreationExtras()
				: extras;
	}
}
