/*
 * Parses the whole body as a decimal int without trimming, so "42" gives 42 but "42\n" or
 * "2147483648" throw NumberFormatException.
 */
package scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class IntegerResponseConverter implements Converter<ResponseBody, Integer> {
  static final IntegerResponseConverter INSTANCE = new IntegerResponseConverter();

  @Override
  public Integer convert(ResponseBody value) throws IOException {
    return Integer.valueOf(value.string());
  }
}
