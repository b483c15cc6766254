/*
 * Converts TigoModels.LoanProduct to and from a snake_case JSON object describing a priced
 * product. The object holds identifiers and texts, three BigDecimal amounts each paired with a
 * preformatted string, a currency, an integer term and a formatted expiration date. The
 * constructor takes String, BigDecimal and Integer adapters from the Gson instance. write and read
 * delegate to writeProductInfo and readProductInfo. Reading gathers thirteen locals from known
 * keys, ignoring nulls and unknown keys, and builds a ProductInfoData.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Package-private LendProduct subclass whose constructor passes all thirteen values to LendProduct
 * unchanged and in the same order.
 */
final class ProductInfoData extends LendProduct {

    ProductInfoData(
            final String productId,
            final String category,
            final String name,
            final String description,
            final BigDecimal price,
            final String formattedPrice,
            final BigDecimal fee,
            final String formattedFee,
            final BigDecimal totalPrice,
            final String formattedTotalPrice,
            final String currency,
            final Integer term,
            final String formattedExpirationDate) {
        super(productId, category, name, description, price, formattedPrice, fee, formattedFee,
                totalPrice, formattedTotalPrice, currency, term, formattedExpirationDate);

    }

    public final static class ProductInfoAdapter extends TypeAdapter<TigoModels.LoanProduct> {
        private final TypeAdapter<String> stringAdapter;
        /**
         * BigDecimal keeps amounts exact, so a price such as 10.10 round-trips as written, without
         * binary floating-point rounding.
         */
        private final TypeAdapter<BigDecimal> decimalAdapter;
        private final TypeAdapter<Integer> integerAdapter;

        public ProductInfoAdapter(final Gson gson) {
            stringAdapter = gson.getAdapter(String.class);
            decimalAdapter = gson.getAdapter(BigDecimal.class);
            integerAdapter = gson.getAdapter(Integer.class);
        }

        @Override
        public void write(final JsonWriter out, final TigoModels.LoanProduct value) throws IOException {
            writeProductInfo(out, value);
        }

        @Override
        public TigoModels.LoanProduct read(final JsonReader in) throws IOException {
            return readProductInfo(in);
        }

        public void writeProductInfo(final JsonWriter out, final TigoModels.LoanProduct loanProduct)
                throws IOException {
            if (loanProduct == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("product_id");
            stringAdapter.write(out, loanProduct.productId());
            out.name("category");
            stringAdapter.write(out, loanProduct.category());
            out.name("name");
            stringAdapter.write(out, loanProduct.name());
            out.name("description");
            stringAdapter.write(out, loanProduct.description());
            // Each numeric amount and its formatted_* string come from separate accessors and are
            // written independently of each other.
            out.name("price");
            decimalAdapter.write(out, loanProduct.price());
            out.name("formatted_price");
            stringAdapter.write(out, loanProduct.formattedPrice());
            out.name("fee");
            decimalAdapter.write(out, loanProduct.fee());
            out.name("formatted_fee");
            stringAdapter.write(out, loanProduct.formattedFee());
            out.name("total_price");
            decimalAdapter.write(out, loanProduct.totalPrice());
            out.name("formatted_total_price");
            stringAdapter.write(out, loanProduct.formattedTotalPrice());
            out.name("currency");
            stringAdapter.write(out, loanProduct.currency());
            // The term key carries durationDays(), and readProductInfo feeds it back in as the
            // constructor's term argument, so one number travels under two names.
            out.name("term");
            integerAdapter.write(out, loanProduct.durationDays());
            out.name("formatted_expiration_date");
            stringAdapter.write(out, loanProduct.formattedExpirationDate());
            out.endObject();
        }

        public TigoModels.LoanProduct readProductInfo(final JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            String productId = null;
            String category = null;
            String name = null;
            String description = null;
            // Amounts stay null, not zero, when their key is missing or null, so an absent price
            // can be told apart from a price of 0.
            BigDecimal price = null;
            String formattedPrice = null;
            BigDecimal fee = null;
            String formattedFee = null;
            BigDecimal totalPrice = null;
            String formattedTotalPrice = null;
            String currency = null;
            Integer term = null;
            String formattedExpirationDate = null;
            while (in.hasNext()) {
                // Named key because a local called name already holds the product name.
                final String key = in.nextName();
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (key) {
                    case "product_id":
                        productId = stringAdapter.read(in);
                        break;
                    case "category":
                        category = stringAdapter.read(in);
                        break;
                    case "name":
                        name = stringAdapter.read(in);
                        break;
                    case "description":
                        description = stringAdapter.read(in);
                        break;
                    case "price":
                        // Gson's BigDecimal adapter reads the value's text, so "price":"12.50" and
                        // "price":12.50 both give 12.50; non-numeric text throws
                        // JsonSyntaxException.
                        price = decimalAdapter.read(in);
                        break;
                    case "formatted_price":
                        formattedPrice = stringAdapter.read(in);
                        break;
                    case "fee":
                        fee = decimalAdapter.read(in);
                        break;
                    case "formatted_fee":
                        formattedFee = stringAdapter.read(in);
                        break;
                    case "total_price":
                        totalPrice = decimalAdapter.read(in);
                        break;
                    case "formatted_total_price":
                        formattedTotalPrice = stringAdapter.read(in);
                        break;
                    case "currency":
                        currency = stringAdapter.read(in);
                        break;
                    case "term":
                        // term is an Integer, so a missing key leaves it null instead of 0.
                        term = integerAdapter.read(in);
                        break;
                    case "formatted_expiration_date":
                        formattedExpirationDate = stringAdapter.read(in);
                        break;
                    // Unrecognized keys are skipped with their whole value, and a duplicated key
                    // keeps its last value.
                    default:
                        in.skipValue();
                        break;
                }
            }
            in.endObject();
            return new ProductInfoData(productId, category, name, description, price,
                    formattedPrice, fee, formattedFee, totalPrice, formattedTotalPrice, currency,
                    term, formattedExpirationDate);
        }
    }
}
