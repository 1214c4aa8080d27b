package com.bramelia.pianoplay;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import n2.a_2;

import o2.n_2;

/**
 * Scopes the view model to this activity's ViewModelStore, which outlives configuration changes.
 */
public final class PlayerViewModelStore extends n_2 implements a_2 {
	final ComponentActivity activity;

	public PlayerViewModelStore(ComponentActivity activity) {
		super(0);
		this.activity = activity;
	}

	@Override
	public final ViewModelStore invoke() {
		return this.activity.getViewModelStore();
	}
}
