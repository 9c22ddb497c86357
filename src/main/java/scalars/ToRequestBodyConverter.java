/*
 * Serialises any scalar parameter with String.valueOf into a text/plain UTF-8 body; one shared
 * instance and one parsed media type serve every call.
 */
package scalars;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class ToRequestBodyConverter<T> implements Converter<T, RequestBody> {
  static final ToRequestBodyConverter<Object> INSTANCE = new ToRequestBodyConverter<>();

  private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

  @Override
  public RequestBody convert(T value) {
    // For example Integer 42 becomes the body "42" and char 'x' becomes "x".
    return RequestBody.create(MEDIA_TYPE, String.valueOf(value));
  }

  private ToRequestBodyConverter() {}
}
