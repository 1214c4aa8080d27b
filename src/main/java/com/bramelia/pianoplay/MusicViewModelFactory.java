package com.bramelia.pianoplay;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import n2.a_2;

import o2.n_2;

/**
 * Read only when the lazy view model is first requested; gives the activity's default factory.
 */
public final class MusicViewModelFactory extends n_2 implements a_2 {
	final ComponentActivity activity;

	public MusicViewModelFactory(ComponentActivity activity) {
		super(0);
		this.activity = activity;
	}

	@Override
	public final ViewModelProvider.Factory invoke() {
		return this.activity.getDefaultViewModelProviderFactory();
	}
}
