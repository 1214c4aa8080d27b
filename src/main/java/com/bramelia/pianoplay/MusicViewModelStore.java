/*
 * Gives MusicActivity's ViewModelLazy the activity's ViewModelStore, read only when the view model
 * is first resolved and not at construction.
 */
package com.bramelia.pianoplay;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class MusicViewModelStore extends Lambda implements Function0 {
	final ComponentActivity activity;

	public MusicViewModelStore(ComponentActivity activity) {
		super(0);
		this.activity = activity;
	}

	@Override
	public final ViewModelStore invoke() {
		return this.activity.getViewModelStore();
	}
}
