/*
 * Parses the body with Double.valueOf, which trims surrounding whitespace, so "3.5\n" gives 3.5
 * while "3,5" throws NumberFormatException.
 */
package scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class DoubleResponseConverter implements Converter<ResponseBody, Double> {
  static final DoubleResponseConverter INSTANCE = new DoubleResponseConverter();

  @Override
  public Double convert(ResponseBody value) throws IOException {
    return Double.valueOf(value.string());
  }
}
