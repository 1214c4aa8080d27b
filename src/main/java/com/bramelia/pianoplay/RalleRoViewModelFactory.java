/*
 * Defers reading the activity's default ViewModelProvider.Factory until RalleRoActivity first
 * requests its DuoRenViewModel through ViewModelLazy.
 */
package com.bramelia.pianoplay;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class RalleRoViewModelFactory extends Lambda implements Function0 {
	final ComponentActivity activity;

	public RalleRoViewModelFactory(ComponentActivity activity) {
		super(0);
		this.activity = activity;
	}

	@Override
	public final ViewModelProvider.Factory invoke() {
		return this.activity.getDefaultViewModelProviderFactory();
	}
}
