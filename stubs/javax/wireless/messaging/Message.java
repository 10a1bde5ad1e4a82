/*
 * Stand-in for the Wireless Messaging API that a phone provides and no registry serves: only the
 * members that the project's senders and the message-centre stand-in call.
 */
package javax.wireless.messaging;

public interface Message {
}
