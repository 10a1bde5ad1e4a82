/*
 * Stand-in for the message centre that a phone sends its SMS to, which can't be had here.
 * MicroEmulator's Connector opens it for "sms://" addresses. Each message sent is delivered as one
 * file into the outbox folder named by the system property "outbox" ("outbox" in the working
 * folder by default): the address on the first line, then the text, or for each part a line with
 * its MIME type, id and length followed by its bytes. A number that is not digits with an optional
 * leading '+' is refused with an IOException.
 */
package org.microemu.cldc.sms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
	private String scheme;
	private String address;

	public javax.microedition.io.Connection open( final String aName ) {
		scheme = aName.substring( 0, aName.indexOf( ':' ) );
		address = aName.substring( aName.indexOf( "://" ) + 3 );
		return this;
	}
	public Message newMessage( final String aType ) {
		return new Outgoing();
	}
	public void send( final Message aMessage ) throws IOException {
		if( !address.matches( "\\+?[0-9]+" ) )
			throw new IOException( "Number refused: " + address );
		final Outgoing message = (Outgoing) aMessage;
		final File outbox = new File( System.getProperty( "outbox", "outbox" ) );
		outbox.mkdirs();
		final FileOutputStream out = new FileOutputStream( File.createTempFile( scheme + "-", ".msg", outbox ) );
		out.write( ( address + "\n" ).getBytes( "UTF-8" ) );
		if( message.text != null )
			out.write( message.text.getBytes( "UTF-8" ) );
		for( int i = 0; i < message.parts.size(); ++i ) {
			final MessagePart part = (MessagePart) message.parts.elementAt( i );
			out.write( ( part.getMIMEType() + " " + part.getContentID() + " " + part.getContent().length + "\n" ).getBytes( "UTF-8" ) );
			out.write( part.getContent() );
			out.write( '\n' );
		}
		out.close();
	}
	public void close() {
	}

	/**
	 * A message being written: text for an SMS, parts for an MMS.
	 */
	static final class Outgoing implements TextMessage, MultipartMessage {
		String text;
		Vector parts = new Vector();

		public void setPayloadText( final String aText ) {
			text = aText;
		}
		public void addMessagePart( final MessagePart aPart ) {
			parts.addElement( aPart );
		}
	}
}
