package nova.bubble.outsource.notifications;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the push messages; their data payload may carry the latest version code, which
 * FireBaseUpdateMessagesHandler records.
 */
public class FireBaseMessagingService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Only the data map is passed on; any notification part of the message is not read here.
        FireBaseUpdateMessagesHandler.handleUpdate(this, remoteMessage.getData());
    }
}
