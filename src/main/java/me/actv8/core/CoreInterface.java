/*
 * Defines what the core reports to its host: the init outcome with any error codes, each batch of
 * caught offers with its status, and whether an activity is the main one.
 */
package me.actv8.core;

import java.util.List;

import me.actv8.core.classes.DigitalOffer;

import module.session.SessionInterface;

/**
 * Callbacks and states that the core reports to its host: init result, new offers, activity role.
 */
public interface CoreInterface {

	enum InitState {
		NOT_INITIALIZED,
		INITIALIZED,
		INIT_FAILED
	}

	interface OnInitListener {
		void onInitDone(InitState state, SessionInterface.ErrorCode... errorCode);
	}

	interface OfferListener {
		void onNewOffer(List<DigitalOffer> newOffer, SessionInterface.CatchItemStatus status);
	}

	interface ActivityInfo {
		boolean isMainActivity();
	}
}
