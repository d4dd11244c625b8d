// Host part: lets the framework's real TabHost.TabSpec run (see RealTabHost).
package stubhost;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
