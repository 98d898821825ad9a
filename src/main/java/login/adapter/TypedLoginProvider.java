/*
 * Login provider that also exposes the numeric type and subtype, like BaseLoginAdapter.
 */
package login.adapter;

import provider.BaseProvider;

public interface TypedLoginProvider extends BaseProvider,LoginProvider {

    int getType();

    int getSubType();

}
