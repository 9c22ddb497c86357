/*
 * Turns a plain-text body into a Boolean: only "true" in any letter case gives true, so "yes" or "
 * true" give false.
 */
package scalars;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class BooleanResponseConverter implements Converter<ResponseBody, Boolean> {
  static final BooleanResponseConverter INSTANCE = new BooleanResponseConverter();

  @Override
  public Boolean convert(ResponseBody value) throws IOException {
    return Boolean.valueOf(value.string());
  }
}
