// Host part: Robolectric's own TabHost shadow keeps tab indicators out of the TabWidget; this empty
// shadow (registered in robolectric.properties) lets the framework's real TabHost run instead.
package stubhost;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
