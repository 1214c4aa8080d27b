package com.bramelia.pianoplay;

import androidx.activity.ComponentActivity;

import n2.a_2;

import o2.n_2;

/**
 * RalleRoActivity passes a null producer, so for it invoke always returns the owner's default
 * CreationExtras, read at first access.
 */
public final class RalleRoCreationExtras extends n_2 implements a_2 {
	final a_2 producer;

	public RalleRoCreationExtras(a_2 producer, ComponentActivity owner) {
		super(0);
		this.producer = producer;
		this.owner = owner;
	}

	final ComponentActivity owner;

	/**
	 * 优先使用 producer 提供的 CreationExtras，否则使用 Activity 默认值。
	 */
	@Override
	public final Z0.a_2 invoke() {
		a_2 producer = this.producer;
		Z0.a_2 extras;
		return (producer == null || (extras = (Z0.a_2) producer.invoke()) == null)
				? this.owner.getDefaultViewModelCreationExtras()
				: extras;
	}
}
