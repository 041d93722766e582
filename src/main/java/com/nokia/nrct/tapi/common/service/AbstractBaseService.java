package com.nokia.nrct.tapi.common.service;

import org.springframework.context.SmartLifecycle;

/**
 * Base of the services that Spring starts once the context is up and stops at shutdown.
 */
public abstract class AbstractBaseService implements SmartLifecycle {

	private volatile boolean running;

	@Override
	public void start() {
		running = true;
	}

	@Override
	public void stop() {
		running = false;
	}

	@Override
	public boolean isRunning() {
		return running;
	}
}
