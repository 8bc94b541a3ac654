// Stand-in for the MofangAPI bridge's IEventsHandler interface.
package com.mofang.api;

public interface IEventsHandler {
	class EventArgs extends com.mofang.api.EventArgs {
	}

	void onEvent(EventArgs e);
}
