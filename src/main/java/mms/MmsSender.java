package mms;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

/*
 * Sends a multipart message through "mms://" on a thread of its own and tells the listener how it
 * went.
 */
public final class MmsSender implements Runnable {
	private MmsListener listener;
	private String number;
	private MessagePart[] parts;

	public MmsSender( final MmsListener aListener ) {
		listener = aListener;
	}
	public final void send( final String aNumber, final MessagePart[] aParts ) {
		number = aNumber;
		parts = aParts;
		// Called on the caller's thread before the worker starts, so mmsSending always comes
		// before mmsSent or mmsFailed.
		listener.mmsSending();
		( new Thread( this ) ).start();
	}
	public final void run() {
		try {
			final MessageConnection connection = (MessageConnection) Connector.open( "mms://" + number );
			final MultipartMessage message = (MultipartMessage) connection.newMessage( MessageConnection.MULTIPART_MESSAGE );
			for( int i = 0; i < parts.length; ++i )
				message.addMessagePart( parts[ i ] );
			connection.send( message );
			connection.close();
			listener.mmsSent();
		} catch( Exception e ) {
			listener.mmsFailed();
		}
	}
}
