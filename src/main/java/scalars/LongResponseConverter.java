/*
 * Parses the body as a decimal long without trimming; "9223372036854775808" overflows and, like
 * stray whitespace, throws NumberFormatException.
 */
package scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class LongResponseConverter implements Converter<ResponseBody, Long> {
  static final LongResponseConverter INSTANCE = new LongResponseConverter();

  @Override
  public Long convert(ResponseBody value) throws IOException {
    return Long.valueOf(value.string());
  }
}
