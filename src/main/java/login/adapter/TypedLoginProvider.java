package login.adapter;

import common.base.BaseComponent;

/**
 * Login provider that also gives a numeric type and subtype.
 */
public interface TypedLoginProvider extends BaseComponent,LoginProvider {

    int getType();

    int getSubType();

}
