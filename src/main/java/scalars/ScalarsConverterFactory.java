/*
 * Chooses converters for Retrofit by exact type identity. Request bodies of String or any
 * primitive or boxed scalar go through the shared ToRequestBodyConverter, and responses of those
 * types go to the matching per-type converter. Returning null for anything else lets Retrofit try
 * the next registered factory. So this factory must be registered ahead of one that accepts every
 * type.
 */
package scalars;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@linkplain Converter.Factory converter} which converts strings, primitives,
 * and their boxed types to {@code text/plain} bodies.
 */
public final class ScalarsConverterFactory extends Converter.Factory {
  /**
   * Holds no state, so each call returns an independent but equivalent factory.
   */
  public static ScalarsConverterFactory create() {
    return new ScalarsConverterFactory();
  }

  private ScalarsConverterFactory() {}

  @Nullable
  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    // Compared with ==, so only these exact classes match; a generic type such as List<String>, or
    // Object or Void, gets null.
    if (type == String.class
        || type == Boolean.class
        || type == Boolean.TYPE
        || type == Byte.class
        || type == Byte.TYPE
        || type == Character.class
        || type == Character.TYPE
        || type == Double.class
        || type == Double.TYPE
        || type == Float.class
        || type == Float.TYPE
        || type == Integer.class
        || type == Integer.TYPE
        || type == Long.class
        || type == Long.TYPE
        || type == Short.class
        || type == Short.TYPE) {
      return ToRequestBodyConverter.INSTANCE;
    }
    return null;
  }

  @Nullable
  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    // Each branch after String covers one boxed class and its primitive TYPE, so the order of
    // checks does not change the result.
    if (type == String.class) {
      return StringResponseConverter.INSTANCE;
    }
    if (type == Boolean.class || type == Boolean.TYPE) {
      return BooleanResponseConverter.INSTANCE;
    }
    if (type == Byte.class || type == Byte.TYPE) {
      return ByteResponseConverter.INSTANCE;
    }
    if (type == Character.class || type == Character.TYPE) {
      return CharacterResponseConverter.INSTANCE;
    }
    if (type == Double.class || type == Double.TYPE) {
      return DoubleResponseConverter.INSTANCE;
    }
    if (type == Float.class || type == Float.TYPE) {
      return FloatResponseConverter.INSTANCE;
    }
    if (type == Integer.class || type == Integer.TYPE) {
      return IntegerResponseConverter.INSTANCE;
    }
    if (type == Long.class || type == Long.TYPE) {
      return LongResponseConverter.INSTANCE;
    }
    if (type == Short.class || type == Short.TYPE) {
      return ShortResponseConverter.INSTANCE;
    }
    return null;
  }
}
