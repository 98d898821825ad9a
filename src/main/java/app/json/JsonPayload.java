/*
 * Builds a JsonPayload that holds a key, an optional version and a JSONObject of properties. A
 * caller starts with newBuilder, chains addProperty calls, then calls build. All addProperty calls
 * go through one put helper into the builder's own JSONObject. build passes that same JSONObject
 * to the payload rather than a copy, so properties added to the builder afterwards also appear in
 * the built payload.
 */
package app.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPayload
{

    public String key;
    public JSONObject json;
    public String version;

    public JsonPayload(String key, JSONObject json, String version)
    {
        this.key = key;
        this.json = json;
        this.version = version;
    }

    /**
     * version stays null here, because only the two-argument builder constructor sets it.
     */
    public static PayloadBuilder newBuilder(String key)
    {
        return new PayloadBuilder(key);
    }

    public static PayloadBuilder newBuilder(String key, String version)
    {
        return new PayloadBuilder(key, version);
    }


    public static class PayloadBuilder
    {
        public String key;
        public String version;
        public JSONObject json;

        public PayloadBuilder(String key)
        {
            // Every builder starts with its own empty object. The two-argument constructor reaches
            // this line through this(key).
            json = new JSONObject();
            this.key = key;
        }

        public PayloadBuilder(String key, String version)
        {
            this(key);
            this.version = version;
        }


        public PayloadBuilder addProperty(String property, String value)
        {
            put(property, value);
            return this;
        }

        public PayloadBuilder addProperty(String property, Object value)
        {
            put(property, value);
            return this;
        }

        public PayloadBuilder addProperty(String property, double value)
        {
            put(property, value);
            return this;
        }

        public PayloadBuilder addProperty(String property, boolean value)
        {
            put(property, value);
            return this;
        }

        public PayloadBuilder addProperty(String property, int value)
        {
            put(property, value);
            return this;
        }

        public PayloadBuilder addProperty(String property, long value)
        {
            put(property, value);
            return this;
        }

        /**
         * Putting a name that already exists replaces its value. A JSONException from org.json,
         * for example for a NaN double, is rethrown unchecked, so the chained addProperty methods
         * need no throws clause.
         */
        private void put(String name, Object value)
        {
            try
            {
                json.put(name, value);
            } catch(JSONException e)
            {
                throw new RuntimeException(e);
            }
        }

        public JsonPayload build()
        {
            return new JsonPayload(key, json, version);
        }
    }
}
