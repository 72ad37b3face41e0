/*
 * Holds the base address that the API helpers prefix to every action name. It is read once when
 * the class loads, so a property set later has no effect unless the field itself is reassigned.
 */
package com.evrevia.music.code.api;

/**
 * 服务器地址: the root that an action name such as "songQueryAction_getNewMusic" follows. It is a
 * setting, the system property evrevia.server.url, so that each machine points it at its own
 * server.
 */
public final class ServerUrl {

	public static String SERVER_URL = System.getProperty("evrevia.server.url", "http://localhost:8090/music/");
}
