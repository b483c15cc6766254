/*
 * Serializes and parses a credit account balance with fifteen fields, pairing each snake_case JSON
 * key with one accessor on write and one constructor argument on read. Writing emits every key in
 * one fixed order. Reading walks the object key by key, ignores unknown keys and JSON nulls, and
 * finishes by passing the collected values, null where absent, to the CreditAccountInfo
 * constructor. Amounts go through BigDecimal so no decimal digits are lost, while their
 * formatted_* siblings stay plain display strings.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.AccountBalance;

import java.io.IOException;
import java.math.BigDecimal;

final class CreditAccountInfo extends LendScore {

  CreditAccountInfo(String accountType, BigDecimal creditAvailable, String formattedCreditAvailable,
                    BigDecimal creditLimit, String formattedCreditLimit, BigDecimal totalDebt,
                    String formattedTotalDebt, String scoring, String currency,
                    String creditLevel, BigDecimal emergencyCallPrice,
                    Integer emergencyCallsAvailable, String tip,
                    BigDecimal commission, BigDecimal lowBalanceThreshold) {
    super(accountType, creditAvailable, formattedCreditAvailable, creditLimit,
        formattedCreditLimit, totalDebt, formattedTotalDebt, scoring, currency,
        creditLevel, emergencyCallPrice, emergencyCallsAvailable, tip,
        commission, lowBalanceThreshold);
  }

  /**
   * Maps AccountBalance to and from JSON by hand, so field names and their pairing with
   * accessors are fixed here, not by annotations or reflection.
   */
  public static final class CreditAccountAdapter extends TypeAdapter<AccountBalance> {

    private final TypeAdapter<String> stringAdapter;
    /**
     * Shared by all six money fields. Gson's BigDecimal adapter parses the token text directly, so
     * 12.50 comes back with scale 2 instead of being rounded through a double.
     */
    private final TypeAdapter<BigDecimal> decimalAdapter;
    /**
     * Only emergency_calls_available uses this adapter. A fractional value such as 2.5 fails with
     * a syntax exception instead of being truncated.
     */
    private final TypeAdapter<Integer> integerAdapter;

    public CreditAccountAdapter(final Gson gson) {
      this.stringAdapter = gson.getAdapter(String.class);
      this.decimalAdapter = gson.getAdapter(BigDecimal.class);
      this.integerAdapter = gson.getAdapter(Integer.class);
    }

    @Override
    public void write(JsonWriter out, AccountBalance value) throws IOException {
      // A null account becomes JSON null, which read turns back into null, so absence survives a
      // round trip.
      if (value == null) {
        out.nullValue();
        return;
      }
      out.beginObject();
      out.name("account_type");
      // Each value is written through its delegate even when null. Whether a null field then
      // appears as JSON null or is dropped together with its key depends on the writer's
      // serializeNulls setting.
      stringAdapter.write(out, value.accountType());
      out.name("credit_available");
      decimalAdapter.write(out, value.creditAvailable());
      out.name("formatted_credit_available");
      stringAdapter.write(out, value.formattedCreditAvailable());
      out.name("credit_limit");
      decimalAdapter.write(out, value.creditLimit());
      out.name("formatted_credit_limit");
      stringAdapter.write(out, value.formattedCreditLimit());
      out.name("total_debt");
      decimalAdapter.write(out, value.totalDebt());
      out.name("formatted_total_debt");
      stringAdapter.write(out, value.formattedTotalDebt());
      out.name("scoring");
      stringAdapter.write(out, value.scoring());
      out.name("currency");
      stringAdapter.write(out, value.currency());
      out.name("credit_level");
      stringAdapter.write(out, value.creditLevel());
      out.name("emergency_call_price");
      decimalAdapter.write(out, value.emergencyCallPrice());
      out.name("emergency_calls_available");
      integerAdapter.write(out, value.emergencyCallsAvailable());
      out.name("tip");
      stringAdapter.write(out, value.tip());
      out.name("commission");
      decimalAdapter.write(out, value.commission());
      out.name("low_balance_threshold");
      decimalAdapter.write(out, value.lowBalanceThreshold());
      out.endObject();
    }

    @Override
    public AccountBalance read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      in.beginObject();
      // Every local starts as null, so an empty object {} yields an instance whose fields are all
      // null.
      String accountType = null;
      BigDecimal creditAvailable = null;
      String formattedCreditAvailable = null;
      BigDecimal creditLimit = null;
      String formattedCreditLimit = null;
      BigDecimal totalDebt = null;
      String formattedTotalDebt = null;
      String scoring = null;
      String currency = null;
      String creditLevel = null;
      BigDecimal emergencyCallPrice = null;
      Integer emergencyCallsAvailable = null;
      String tip = null;
      BigDecimal commission = null;
      BigDecimal lowBalanceThreshold = null;
      while (in.hasNext()) {
        String name = in.nextName();
        // Nulls are skipped before dispatch. A key repeated with a non-null value overwrites the
        // earlier one, while a later null leaves the earlier value in place.
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          continue;
        }
        switch (name) {
          case "account_type":
            accountType = stringAdapter.read(in);
            break;
          case "credit_available":
            creditAvailable = decimalAdapter.read(in);
            break;
          case "formatted_credit_available":
            formattedCreditAvailable = stringAdapter.read(in);
            break;
          case "credit_limit":
            creditLimit = decimalAdapter.read(in);
            break;
          case "formatted_credit_limit":
            formattedCreditLimit = stringAdapter.read(in);
            break;
          case "total_debt":
            totalDebt = decimalAdapter.read(in);
            break;
          case "formatted_total_debt":
            formattedTotalDebt = stringAdapter.read(in);
            break;
          case "scoring":
            scoring = stringAdapter.read(in);
            break;
          case "currency":
            currency = stringAdapter.read(in);
            break;
          case "credit_level":
            creditLevel = stringAdapter.read(in);
            break;
          case "emergency_call_price":
            emergencyCallPrice = decimalAdapter.read(in);
            break;
          case "emergency_calls_available":
            emergencyCallsAvailable = integerAdapter.read(in);
            break;
          case "tip":
            tip = stringAdapter.read(in);
            break;
          case "commission":
            commission = decimalAdapter.read(in);
            break;
          case "low_balance_threshold":
            lowBalanceThreshold = decimalAdapter.read(in);
            break;
          default:
            // Unknown keys are consumed whole so the loop stays aligned on the next name.
            in.skipValue();
            break;
        }
      }
      // Consumes the closing brace so the reader is positioned just after this object when control
      // returns to the caller.
      in.endObject();
      // The argument order must match the constructor's parameter list exactly. Several
      // neighbouring parameters share a type, so swapping, say, creditLimit and totalDebt would
      // still compile.
      return new CreditAccountInfo(accountType, creditAvailable, formattedCreditAvailable,
          creditLimit, formattedCreditLimit, totalDebt, formattedTotalDebt, scoring, currency,
          creditLevel, emergencyCallPrice, emergencyCallsAvailable, tip, commission,
          lowBalanceThreshold);
    }
  }
}
