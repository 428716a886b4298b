// Stand-in for StartApp's SDK (not served): a plain banner view that stays empty.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {

    public Banner(Context context) {
        super(context);
    }
}
