/*
 * Passes a reply on to another callback after casting it to JSONObject, and returns null.
 * FeedbackActivity wraps the callback it is given in this handler before sending a request.
 */
package dorvovan.multiple.compte.feedback;

import com.ludashi.framework.utils.callback.Callback;

import org.json.JSONObject;

final class ForwardResponseHandler implements Callback {


    final FeedbackActivity activity;
    final Callback callback;

    ForwardResponseHandler(FeedbackActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object onResponse(Object responseData) {
        if (this.callback != null) {
            // A reply that is neither null nor a JSONObject makes this cast throw
            // ClassCastException.
            this.callback.onResponse((JSONObject) responseData);
        }
        return null;
    }
}
