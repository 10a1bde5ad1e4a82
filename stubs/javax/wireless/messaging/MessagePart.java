/*
 * Stand-in for the Wireless Messaging API that a phone provides and no registry serves: only the
 * members that the project's senders and the message-centre stand-in call.
 */
package javax.wireless.messaging;

/**
 * One part of a multipart message: its bytes, MIME type and content id.
 */
public class MessagePart {
	private byte[] content;
	private String mimeType;
	private String contentId;

	public MessagePart( final byte[] aContent, final String aMimeType, final String aContentId, final String aContentLocation, final String aEncoding ) {
		content = aContent;
		mimeType = aMimeType;
		contentId = aContentId;
	}
	public byte[] getContent() {
		return content;
	}
	public String getMIMEType() {
		return mimeType;
	}
	public String getContentID() {
		return contentId;
	}
}
