/*
 * Static entry points for in-app messaging. Every method looks up the single FIAMProvider in
 * ProviderRegistry again on each call.
 */
package app.welbevia;

import com.common.route.statistic.firebase.FIAMProvider;

import registry.ProviderRegistry;

/**
 * Forwards in-app messaging calls to the registered FIAMProvider, if any.
 */
public class WelbeViaHelper
{
    public static void initWelbeVia()
    {
        // The provider is not cached between calls. When none is registered, the call does nothing
        // and raises no error.
        FIAMProvider fiamProvider = ProviderRegistry.getInstance().getSingleProvider(FIAMProvider.class);
        if (fiamProvider != null)
        {
            fiamProvider.initWelbeVia();
        }
    }

    /**
     * eventName is passed through unchanged, without any checks.
     */
    public static void triggerEvent(String eventName)
    {
        FIAMProvider fiamProvider = ProviderRegistry.getInstance().getSingleProvider(FIAMProvider.class);
        if (fiamProvider != null)
        {
            fiamProvider.triggerEvent(eventName);
        }
    }

    /**
     * The open state is handed to the provider as given. Nothing is stored here, so it is lost
     * when no provider is registered.
     */
    public static void setWelbeViaOpenState(boolean isOpen)
    {
        FIAMProvider fiamProvider = ProviderRegistry.getInstance().getSingleProvider(FIAMProvider.class);
        if (fiamProvider != null)
        {
            fiamProvider.setWelbeViaOpenState(isOpen);
        }
    }
    /**
     * Same pattern: no listener is registered when the registry has no provider.
     */
    public static void registerFIAMListener()
    {
        FIAMProvider fiamProvider = ProviderRegistry.getInstance().getSingleProvider(FIAMProvider.class);
        if (fiamProvider != null)
        {
            fiamProvider.registerFIAMListener();
        }
    }

}
