/*
 * Parses the body as a decimal short, range -32768 to 32767, so "40000" or "5 " throw
 * NumberFormatException.
 */
package scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class ShortResponseConverter implements Converter<ResponseBody, Short> {
  static final ShortResponseConverter INSTANCE = new ShortResponseConverter();

  @Override
  public Short convert(ResponseBody value) throws IOException {
    return Short.valueOf(value.string());
  }
}
