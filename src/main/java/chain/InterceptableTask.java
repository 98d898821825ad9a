/*
 * Runs interceptors one after another: each process() call hands the chain to the next one, in
 * the order they were added. Interceptors added while the chain runs join its end.
 */
package chain;

import java.util.ArrayList;
import java.util.List;

import interceptor.Interceptor;

public class InterceptableTask implements Interceptor.InterceptorChain {
    private final List<Interceptor> interceptors;
    private int next;

    private InterceptableTask(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    public void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    @Override
    public void process() {
        if (next < interceptors.size()) {
            interceptors.get(next++).intercept(this);
        }
    }

    public static class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public InterceptableTask build() {
            return new InterceptableTask(interceptors);
        }
    }
}
