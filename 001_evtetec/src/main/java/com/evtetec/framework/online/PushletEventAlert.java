package com.evtetec.framework.online;

import nl.justobjects.pushlet.core.Dispatcher;
import nl.justobjects.pushlet.core.Event;
import nl.justobjects.pushlet.core.EventSource;

public class PushletEventAlert implements EventSource{
	private Event event = null;
	public void activate() {}
	public void passivate() {}
	public void stop(){}
	
	public void pushletEventAlert(String ids){
		if(event==null){
			event=Event.createDataEvent("/alertMessage");	
		}
		event.setField("alertids", ids);
		Dispatcher.getInstance().multicast(event);
	}
 
}
