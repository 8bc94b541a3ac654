// Stand-in for the MofangAPI bridge: it keeps the delegate or handler each setter is given.
package com.mofang.api;

public class MofangAPI {
	private static ICommonDelegate commonDelegate;
	private static ILoginDelegate loginDelegate;
	private static IPayDelegate payDelegate;
	private static ISrvPartitionDelegate srvPartitionDelegate;
	private static ISrvPartitionHandler srvPartitionHandler;
	private static ILoginHandler loginHandler;
	private static ICommonHandler commonHandler;
	private static IEventsHandler eventsHandler;
	private static IPayHandler payHandler;

	public static void setCommonDelegate(ICommonDelegate delegate) { commonDelegate = delegate; }
	public static ICommonDelegate getCommonDelegate() { return commonDelegate; }
	public static void setLoginDelegate(ILoginDelegate delegate) { loginDelegate = delegate; }
	public static ILoginDelegate getLoginDelegate() { return loginDelegate; }
	public static void setPayDelegate(IPayDelegate delegate) { payDelegate = delegate; }
	public static void setSrvPartitionDelegate(ISrvPartitionDelegate delegate) { srvPartitionDelegate = delegate; }
	public static void setSrvPartitionHandler(ISrvPartitionHandler handler) { srvPartitionHandler = handler; }
	public static void setLoginHandler(ILoginHandler handler) { loginHandler = handler; }
	public static ILoginHandler getLoginHandler() { return loginHandler; }
	public static void setCommonHandler(ICommonHandler handler) { commonHandler = handler; }
	public static ICommonHandler getCommonHandler() { return commonHandler; }
	public static void setEventsHandler(IEventsHandler handler) { eventsHandler = handler; }
	public static void setPayHandler(IPayHandler handler) { payHandler = handler; }
	public static IPayHandler getPayHandler() { return payHandler; }
}
