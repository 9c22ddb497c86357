/*
 * Parses the body with Float.valueOf, which ignores surrounding whitespace; "1e40" overflows to
 * Infinity rather than throwing.
 */
package scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class FloatResponseConverter implements Converter<ResponseBody, Float> {
  static final FloatResponseConverter INSTANCE = new FloatResponseConverter();

  @Override
  public Float convert(ResponseBody value) throws IOException {
    return Float.valueOf(value.string());
  }
}
