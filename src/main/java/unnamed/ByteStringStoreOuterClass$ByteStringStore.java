package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ByteStringStoreOuterClass$ByteStringStore extends GeneratedMessageLite<ByteStringStoreOuterClass$ByteStringStore, ByteStringStoreOuterClass$ByteStringStore.ByteStringStoreBuilder> implements MessageLiteOrBuilder {
    public static final int DATA_FIELD_NUMBER = 1;
    private static final ByteStringStoreOuterClass$ByteStringStore DEFAULT_INSTANCE = new ByteStringStoreOuterClass$ByteStringStore();
    private static volatile Parser<ByteStringStoreOuterClass$ByteStringStore> PARSER;
    private ByteString data_ = ByteString.EMPTY;

    static {
        GeneratedMessageLite.registerDefaultInstance(ByteStringStoreOuterClass$ByteStringStore.class, DEFAULT_INSTANCE);
    }

    public static final class ByteStringStoreBuilder extends GeneratedMessageLite.Builder<ByteStringStoreOuterClass$ByteStringStore, ByteStringStoreBuilder> implements MessageLiteOrBuilder {
        public ByteStringStoreBuilder setData(ByteString value) {
            copyOnWrite();
            ((ByteStringStoreOuterClass$ByteStringStore) this.instance).setData(value);
            return this;
        }

        private ByteStringStoreBuilder() {
            super(ByteStringStoreOuterClass$ByteStringStore.DEFAULT_INSTANCE);
        }
    }

    private ByteStringStoreOuterClass$ByteStringStore() {
    }

    private void clearData() {
        this.data_ = getDefaultInstance().getData();
    }

    public static ByteStringStoreOuterClass$ByteStringStore getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ByteStringStoreBuilder newBuilder() {
        return (ByteStringStoreBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ByteStringStoreOuterClass$ByteStringStore parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<ByteStringStoreOuterClass$ByteStringStore> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setData(ByteString value) {
        value.getClass();
        this.data_ = value;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ByteStringStoreOuterClass$ByteStringStore();
            case NEW_BUILDER:
                return new ByteStringStoreBuilder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{"data_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<ByteStringStoreOuterClass$ByteStringStore> tmp = PARSER;
                if (tmp == null) {
                    synchronized (ByteStringStoreOuterClass$ByteStringStore.class) {
                        tmp = PARSER;
                        if (tmp == null) {
                            tmp = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = tmp;
                        }
                    }
                }
                return tmp;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public ByteString getData() {
        return this.data_;
    }

    public static ByteStringStoreBuilder newBuilder(ByteStringStoreOuterClass$ByteStringStore prototype) {
        return (ByteStringStoreBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static ByteStringStoreOuterClass$ByteStringStore parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ByteStringStoreOuterClass$ByteStringStore parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
