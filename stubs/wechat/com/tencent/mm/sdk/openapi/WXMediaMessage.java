/*
 * Stand-in for the WeChat SDK (a host program that is not on this machine), with only the members
 * the app calls. WeChat counts as not installed unless a test says otherwise; what the app sends
 * is recorded.
 */
package com.tencent.mm.sdk.openapi;

/** A message with its media, texts and thumbnail. */
public class WXMediaMessage {
	public Object mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;
}
