package com.bramelia.pianoplay;

import androidx.activity.ComponentActivity;

import n2.a_2;

import o2.n_2;

/**
 * MusicActivity passes a null producer, so invoke returns the owner's default CreationExtras.
 */
public final class MusicCreationExtras extends n_2 implements a_2 {
	final a_2 producer;

	public MusicCreationExtras(a_2 producer, ComponentActivity owner) {
		super(0);
		this.producer = producer;
		this.owner = owner;
	}

	final ComponentActivity owner;

	@Override
	public final Z0.a_2 invoke() {
		a_2 producer = this.producer;
		Z0.a_2 extras;
		return (producer == null || (extras = (Z0.a_2) producer.invoke()) == null)
				? this.owner.getDefaultViewModelCreationExtras()
				: extras;
	}
}
