/*
 * Task of kind ag_2.a_2 that gives its order and description to the superclass and, when a() runs,
 * passes the stored context to fw.a_8.
 */
package push.task;

import android.content.Context;

import com.xiaomi.push.fw;
import com.xiaomi.push.service.ag_2;

public final class 
ClientReinitTask extends ag_2.a_2 {

    public final Context context;
    
    public ClientReinitTask(int order, String desc, Context context) {
        super(order, desc);
        this.context = context;
    }
    
    @Override
    public void a() {
        fw.a_8(context);
    }
}
