/*
 * Stand-in for the message centre that a phone sends its MMS to, which can't be had here.
 * MicroEmulator's Connector opens it for "mms://" addresses; it delivers into the outbox as the
 * SMS stand-in does.
 */
package org.microemu.cldc.mms;

public class Connection extends org.microemu.cldc.sms.Connection {
}
