/*
 * Rule component that builds RuleViews, with matchTag telling whether a tag belongs to it.
 */
package loginview;

import android.content.Context;

import rule.RuleComponent;

public interface RuleViewFactory extends RuleComponent {
    RuleView createRuleView(Context context, String tag);

    boolean matchTag(String tag);

}
