/*
 * Posted runnable for a failed song detail request: it dismisses the activity's progress dialog
 * and logs the response code and description joined by ==>.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;

final class DetailErrorTask extends ActivityTask {
    final CrbtDetailCallback callback;

    DetailErrorTask(CrbtDetailCallback callback,
            CRBTWithoutAssociatorActivity activity, ParseCallback result) {
        super(activity, result);
        this.callback = callback;
    }

    @Override
    public final void handleResult(ParseCallback result) {
        CRBTWithoutAssociatorActivity.dismissProgressDialog(this.callback.activity);
        // The result is cast to BaseResponse, so any other ParseCallback type would throw
        // ClassCastException.
        BaseResponse baseRes = (BaseResponse) result;
        LogUtil.logDebugTagged(CRBTWithoutAssociatorActivity.TAG,
                "error on request music detail", new Object[] { baseRes.resCode
                        + "==>" + baseRes.resDes });
    }
}
