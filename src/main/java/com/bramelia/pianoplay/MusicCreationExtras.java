/*
 * Supplies CreationExtras to a ViewModelLazy. It returns the producer's extras when there is a
 * producer and it yields non-null; otherwise it returns the owner activity's defaults.
 * MusicActivity passes a null producer, so it always gets the defaults.
 */
package com.bramelia.pianoplay;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class MusicCreationExtras extends Lambda implements Function0 {
	final Function0 producer;

	public MusicCreationExtras(Function0 producer, ComponentActivity owner) {
		super(0);
		this.producer = producer;
		this.owner = owner;
	}

	final ComponentActivity owner;

	@Override
	public final CreationExtras invoke() {
		Function0 producer = this.producer;
		CreationExtras extras;
		return (producer == null || (extras = (CreationExtras) producer.invoke()) == null)
				? this.owner.getDefaultViewModelCreationExtras()
				: extras;
	}
}
