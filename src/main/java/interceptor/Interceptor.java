/*
 * One step of an interceptor chain: it does its work and then lets the chain go on with
 * chain.process(), at once or from a callback; a step that never calls it stops the chain.
 */
package interceptor;

public interface Interceptor {
    void intercept(InterceptorChain chain);

    interface InterceptorChain {
        void process();
    }
}
