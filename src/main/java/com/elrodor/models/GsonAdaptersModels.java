/*
 * Converts the app's model types to and from JSON for Gson, using hand-written streaming adapters
 * instead of reflection. Gson calls create for each requested type. It compares the raw type
 * against a model interface and its builder-backed implementation class, and returns a fresh
 * adapter or null. Every adapter follows one path: write emits keys in a fixed order, while read
 * turns a JSON null into null and otherwise feeds each key of the object into a builder, calling
 * build once the closing brace is consumed. Nested models and Guava Optional values are delegated
 * to adapters fetched from the same Gson instance when each adapter is constructed.
 */
package com.elrodor.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.elrodor.location.Coordinates;

import java.io.IOException;

/**
 * Holds no fields of its own, so one factory instance can be reused. Each adapter it builds
 * captures the Gson passed to create and resolves its nested adapters through that instance.
 */
public final class GsonAdaptersModels implements TypeAdapterFactory {
  // safe unchecked, we have proof it's the same type
  @Override
  public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
    // Tries each adapter's raw-type test in turn. No two adapters accept the same class, so the
    // order of this chain only changes how many checks run before a match. A type that matches
    // none, for example a Voucher subclass other than ImmutableVoucher, falls through to null,
    // which Gson treats as "try the next factory". A new adapter object is built on every call.
    return CheckInOptionsAdapter.matchesType(type) ? (TypeAdapter<T>) new CheckInOptionsAdapter(gson)
        : MembershipPlanAdapter.matchesType(type) ? (TypeAdapter<T>) new MembershipPlanAdapter(gson)
        : MembershipSpaceAdapter.matchesType(type) ? (TypeAdapter<T>) new MembershipSpaceAdapter(gson)
        : MembershipOptionAdapter.matchesType(type) ? (TypeAdapter<T>) new MembershipOptionAdapter(gson)
        : VoucherAdapter.matchesType(type) ? (TypeAdapter<T>) new VoucherAdapter(gson)
        : VoucherResponseAdapter.matchesType(type) ? (TypeAdapter<T>) new VoucherResponseAdapter(gson)
        : CheckInAdapter.matchesType(type) ? (TypeAdapter<T>) new CheckInAdapter(gson)
        : MembershipAdapter.matchesType(type) ? (TypeAdapter<T>) new MembershipAdapter(gson)
        : MembershipLinkAdapter.matchesType(type) ? (TypeAdapter<T>) new MembershipLinkAdapter(gson)
        : SpaceAdapter.matchesType(type) ? (TypeAdapter<T>) new SpaceAdapter(gson)
        : MembershipsResponseAdapter.matchesType(type) ? (TypeAdapter<T>) new MembershipsResponseAdapter(gson)
        : UserBasicInfoAdapter.matchesType(type) ? (TypeAdapter<T>) new UserBasicInfoAdapter(gson)
        : CityWithSpacesAdapter.matchesType(type) ? (TypeAdapter<T>) new CityWithSpacesAdapter(gson)
        : SpaceLocationAdapter.matchesType(type) ? (TypeAdapter<T>) new SpaceLocationAdapter(gson)
        : TokenResponseAdapter.matchesType(type) ? (TypeAdapter<T>) new TokenResponseAdapter(gson)
        : null;
  }

  @Override
  public String toString() {
    // A fixed string naming the handled model types for debugging output; adding an adapter to
    // create does not change it.
    return "GsonAdaptersModels(CheckInOptions, MembershipPlan, MembershipSpace, MembershipOption, Voucher, VoucherResponse, CheckIn, Membership, MembershipLink, Space, MembershipsResponse, UserBasicInfo, City, SpaceLocation, TokenResponse)";
  }
  /**
   * Maps CheckInOptions to an object with two arrays, "vouchers" and "memberships". Each element
   * is handled by the Voucher or MembershipOption adapter held below.
   */
  private static class CheckInOptionsAdapter extends TypeAdapter<CheckInOptions> {
    public final Voucher voucher = null;
    public final MembershipOption membership = null;
    private final TypeAdapter<Voucher> voucherAdapter;
    private final TypeAdapter<MembershipOption> membershipAdapter;

    /**
     * Looks up the element adapters once per adapter instance. Gson resolves them through its own
     * registered factories, so elements use whatever adapter that Gson instance picks for Voucher
     * and MembershipOption.
     */
    CheckInOptionsAdapter(Gson gson) {
      this.voucherAdapter = gson.getAdapter(Voucher.class);
      this.membershipAdapter = gson.getAdapter(MembershipOption.class);
    }

    /**
     * A null model becomes a JSON null rather than an empty object, so read can hand back null for
     * the same input; every adapter below keeps this same pairing.
     */
    @Override
    public void write(JsonWriter out, CheckInOptions value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeObject(out, value);
      }
    }

    @Override
    public CheckInOptions read(JsonReader in) throws IOException {
      // peek only inspects the next token without consuming it; nextNull must consume the null, or
      // the enclosing reader would stay positioned on it and the parent's next read would fail.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readObject(in);
    }

    /**
     * Always writes both keys, vouchers first and then memberships. An empty list produces []
     * rather than dropping the key, so a reader always sees both keys.
     */
    private void writeObject(JsonWriter out, CheckInOptions instance) throws IOException {
      out.beginObject();
      out.name("vouchers");
      out.beginArray();
      for (Voucher element : instance.vouchers()) {
        voucherAdapter.write(out, element);
      }
      out.endArray();
      out.name("memberships");
      out.beginArray();
      for (MembershipOption element : instance.memberships()) {
        membershipAdapter.write(out, element);
      }
      out.endArray();
      out.endObject();
    }

    /**
     * Keys may arrive in any order and each is applied to the builder as it is met. build runs
     * only after endObject has consumed the closing brace, so the result reflects every key of
     * this object.
     */
    private CheckInOptions readObject(JsonReader in) throws IOException {
      ImmutableCheckInOptions.CheckInOptionsBuilder builder = ImmutableCheckInOptions.newBuilder();
      in.beginObject();
      while (in.hasNext()) {
        readField(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    // dispatches on the first character of the field name, unknown fields are skipped
    private void readField(JsonReader in, ImmutableCheckInOptions.CheckInOptionsBuilder builder) throws IOException {
      String name = in.nextName();
      // The switch narrows the candidates by first letter before the exact equals check. A key
      // that only shares the first letter, such as "members", reaches skipValue, which also
      // consumes any nested object or array that key holds.
      switch (name.charAt(0)) {
      case 'm':
        if ("memberships".equals(name)) {
          readMemberships(in, builder);
          return;
        }
        break;
      case 'v':
        if ("vouchers".equals(name)) {
          readVouchers(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    /**
     * Accepts three shapes. An array adds each element in order. A JSON null adds nothing and
     * leaves the builder unchanged. Any other value is read as one voucher and added alone, so
     * {"vouchers": {...}} yields a one-element list. A repeated "vouchers" key passes the elements
     * of both occurrences to addVoucher.
     */
    private void readVouchers(JsonReader in, ImmutableCheckInOptions.CheckInOptionsBuilder builder) throws IOException {
      if (in.peek() == JsonToken.BEGIN_ARRAY) {
        in.beginArray();
        while (in.hasNext()) {
          builder.addVoucher(voucherAdapter.read(in));
        }
        in.endArray();
      }  else if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        builder.addVoucher(voucherAdapter.read(in));
      }
    }

    /**
     * Takes the same three shapes as readVouchers, with each element read by the MembershipOption
     * adapter. An empty array [] makes no addMembership call at all.
     */
    private void readMemberships(JsonReader in, ImmutableCheckInOptions.CheckInOptionsBuilder builder) throws IOException {
      if (in.peek() == JsonToken.BEGIN_ARRAY) {
        in.beginArray();
        while (in.hasNext()) {
          builder.addMembership(membershipAdapter.read(in));
        }
        in.endArray();
      }  else if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        builder.addMembership(membershipAdapter.read(in));
      }
    }

    /**
     * Compares the erased raw class by identity, so only these two exact classes select this
     * adapter, and a parameterized form of either still matches. Every adapter below uses the same
     * test.
     */
    static boolean matchesType(TypeToken<?> type) {
      return CheckInOptions.class == type.getRawType()
          || ImmutableCheckInOptions.class == type.getRawType();
    }
  }


  /**
   * Writes and reads a plan as an object with the single key "name". It has nothing nested, so its
   * constructor ignores the Gson argument.
   */
  private static class MembershipPlanAdapter extends TypeAdapter<MembershipPlan> {

    MembershipPlanAdapter(Gson gson) {
    }

    @Override
    public void write(JsonWriter out, MembershipPlan value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeObject(out, value);
      }
    }

    @Override
    public MembershipPlan read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readObject(in);
    }

    /**
     * For a null name, out.value(String) writes a JSON null, or drops the pending key when the
     * writer does not serialize nulls.
     */
    private void writeObject(JsonWriter out, MembershipPlan instance) throws IOException {
      out.beginObject();
      out.name("name");
      out.value(instance.name());
      out.endObject();
    }

    private MembershipPlan readObject(JsonReader in) throws IOException {
      MembershipPlanData.MembershipPlanBuilder builder = MembershipPlanData.builder();
      in.beginObject();
      while (in.hasNext()) {
        readField(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void readField(JsonReader in, MembershipPlanData.MembershipPlanBuilder builder) throws IOException {
      String name = in.nextName();
      switch (name.charAt(0)) {
      case 'n':
        if ("name".equals(name)) {
          readName(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    /**
     * nextString expects a string or number token. A number such as 3 arrives as "3", while a JSON
     * null, object or array makes it throw IllegalStateException.
     */
    private void readName(JsonReader in, MembershipPlanData.MembershipPlanBuilder builder) throws IOException {
      builder.name(in.nextString());
    }

    static boolean matchesType(TypeToken<?> type) {
      return MembershipPlan.class == type.getRawType()
          || MembershipPlanData.class == type.getRawType();
    }
  }


  /**
   * The JSON keys carry a space_ prefix that the accessors drop: "space_name" maps to name() and
   * "space_subdomain" maps to subdomain(), in both directions.
   */
  private static class MembershipSpaceAdapter extends TypeAdapter<MembershipSpace> {

    MembershipSpaceAdapter(Gson gson) {
    }

    @Override
    public void write(JsonWriter out, MembershipSpace value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeObject(out, value);
      }
    }

    @Override
    public MembershipSpace read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readObject(in);
    }

    private void writeObject(JsonWriter out, MembershipSpace instance) throws IOException {
      out.beginObject();
      out.name("space_name");
      out.value(instance.name());
      out.name("space_subdomain");
      out.value(instance.subdomain());
      out.endObject();
    }

    private MembershipSpace readObject(JsonReader in) throws IOException {
      MembershipSpaceData.MembershipSpaceBuilder builder = MembershipSpaceData.builder();
      in.beginObject();
      while (in.hasNext()) {
        readField(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void readField(JsonReader in, MembershipSpaceData.MembershipSpaceBuilder builder) throws IOException {
      String name = in.nextName();
      // Both keys start with 's', so within this one case they are told apart only by the equals
      // checks that follow.
      switch (name.charAt(0)) {
      case 's':
        if ("space_name".equals(name)) {
          readSpaceName(in, builder);
          return;
        }
        if ("space_subdomain".equals(name)) {
          readSpaceSubdomain(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readSpaceName(JsonReader in, MembershipSpaceData.MembershipSpaceBuilder builder) throws IOException {
      builder.name(in.nextString());
    }

    private void readSpaceSubdomain(JsonReader in, MembershipSpaceData.MembershipSpaceBuilder builder) throws IOException {
      builder.subdomain(in.nextString());
    }

    static boolean matchesType(TypeToken<?> type) {
      return MembershipSpace.class == type.getRawType()
          || MembershipSpaceData.class == type.getRawType();
    }
  }


  /**
   * Holds six flat fields: two check-in counts read as ints, and four strings. "membership_id" and
   * "membership_name" map to id() and name().
   */
  private static class MembershipOptionAdapter extends TypeAdapter<MembershipOption> {

    MembershipOptionAdapter(Gson gson) {
    }

    @Override
    public void write(JsonWriter out, MembershipOption value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeObject(out, value);
      }
    }

    @Override
    public MembershipOption read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readObject(in);
    }

    /**
     * Writes the keys in the same order every time; read accepts them in any order, so reordering
     * these lines changes only the output text.
     */
    private void writeObject(JsonWriter out, MembershipOption instance) throws IOException {
      out.beginObject();
      out.name("membership_id");
      out.value(instance.id());
      out.name("membership_name");
      out.value(instance.name());
      out.name("consortium_name");
      out.value(instance.consortiumName());
      out.name("current_checkins");
      out.value(instance.currentCheckinsCount());
      out.name("max_checkins");
      out.value(instance.maxCheckinsCount());
      out.name("time_reference");
      out.value(instance.timeReference());
      out.endObject();
    }

    private MembershipOption readObject(JsonReader in) throws IOException {
      MembershipOptionData.MembershipOptionBuilder builder = MembershipOptionData.builder();
      in.beginObject();
      while (in.hasNext()) {
        readField(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void readField(JsonReader in, MembershipOptionData.MembershipOptionBuilder builder) throws IOException {
      String name = in.nextName();
      // The 'm' case checks three keys in order. "max_checkins" sits here beside the membership_
      // keys because dispatch looks only at the first letter, not at the prefix.
      switch (name.charAt(0)) {
      case 'c':
        if ("consortium_name".equals(name)) {
          readConsortiumName(in, builder);
          return;
        }
        if ("current_checkins".equals(name)) {
          readCurrentCheckins(in, builder);
          return;
        }
        break;
      case 'm':
        if ("membership_id".equals(name)) {
          readId(in, builder);
          return;
        }
        if ("membership_name".equals(name)) {
          readName(in, builder);
          return;
        }
        if ("max_checkins".equals(name)) {
          readMaxCheckins(in, builder);
          return;
        }
        break;
      case 't':
        if ("time_reference".equals(name)) {
          readTimeReference(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readId(JsonReader in, MembershipOptionData.MembershipOptionBuilder builder) throws IOException {
      builder.id(in.nextString());
    }

    private void readName(JsonReader in, MembershipOptionData.MembershipOptionBuilder builder) throws IOException {
      builder.name(in.nextString());
    }

    private void readConsortiumName(JsonReader in, MembershipOptionData.MembershipOptionBuilder builder) throws IOException {
      builder.consortiumName(in.nextString());
    }

    /**
     * nextInt also accepts a numeric string such as "3". It throws NumberFormatException for 2.5
     * or for a value beyond the int range, such as 3000000000.
     */
    private void readCurrentCheckins(JsonReader in, MembershipOptionData.MembershipOptionBuilder builder) throws IOException {
      builder.currentCheckinsCount(in.nextInt());
    }

    private void readMaxCheckins(JsonReader in, MembershipOptionData.MembershipOptionBuilder builder) throws IOException {
      builder.maxCheckinsCount(in.nextInt());
    }

    private void readTimeReference(JsonReader in, MembershipOptionData.MembershipOptionBuilder builder) throws IOException {
      builder.timeReference(in.nextString());
    }

    static boolean matchesType(TypeToken<?> type) {
      return MembershipOption.class == type.getRawType()
          || MembershipOptionData.class == type.getRawType();
    }
  }


  /**
   * Differs from MembershipOption mainly in its voucher_ keys and the nullable expiry date.
   * "voucher_type_name" maps to name(), and the builder uses set-prefixed methods.
   */
  private static class VoucherAdapter extends TypeAdapter<Voucher> {

    VoucherAdapter(Gson gson) {
    }

    @Override
    public void write(JsonWriter out, Voucher value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeObject(out, value);
      }
    }

    @Override
    public Voucher read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readObject(in);
    }

    private void writeObject(JsonWriter out, Voucher instance) throws IOException {
      out.beginObject();
      out.name("voucher_id");
      out.value(instance.id());
      out.name("voucher_code");
      out.value(instance.code());
      {
        // The expiry date is the only field in this adapter written conditionally. When it is
        // null, the key is left out entirely unless the writer has serializeNulls enabled, in
        // which case "voucher_expiry_date": null is emitted.
        String value = instance.expiryDate();
        if (value != null) {
          out.name("voucher_expiry_date");
          out.value(value);
        } else if (out.getSerializeNulls()) {
          out.name("voucher_expiry_date");
          out.nullValue();
        }
      }
      out.name("voucher_type_name");
      out.value(instance.name());
      out.name("consortium_name");
      out.value(instance.consortiumName());
      out.name("current_checkins");
      out.value(instance.currentCheckinsCount());
      out.name("max_checkins");
      out.value(instance.maxCheckinsCount());
      out.name("time_reference");
      out.value(instance.timeReference());
      out.endObject();
    }

    private Voucher readObject(JsonReader in) throws IOException {
      ImmutableVoucher.VoucherBuilder builder = ImmutableVoucher.builder();
      in.beginObject();
      while (in.hasNext()) {
        readField(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void readField(JsonReader in, ImmutableVoucher.VoucherBuilder builder) throws IOException {
      String name = in.nextName();
      // Four keys share the 'v' case and are tested one by one. A key like "voucher_note" matches
      // none of them and is skipped below.
      switch (name.charAt(0)) {
      case 'c':
        if ("consortium_name".equals(name)) {
          readConsortiumName(in, builder);
          return;
        }
        if ("current_checkins".equals(name)) {
          readCurrentCheckins(in, builder);
          return;
        }
        break;
      case 'm':
        if ("max_checkins".equals(name)) {
          readMaxCheckins(in, builder);
          return;
        }
        break;
      case 't':
        if ("time_reference".equals(name)) {
          readTimeReference(in, builder);
          return;
        }
        break;
      case 'v':
        if ("voucher_id".equals(name)) {
          readId(in, builder);
          return;
        }
        if ("voucher_code".equals(name)) {
          readCode(in, builder);
          return;
        }
        if ("voucher_expiry_date".equals(name)) {
          readExpiryDate(in, builder);
          return;
        }
        if ("voucher_type_name".equals(name)) {
          readName(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readId(JsonReader in, ImmutableVoucher.VoucherBuilder builder) throws IOException {
      builder.setId(in.nextString());
    }

    private void readCode(JsonReader in, ImmutableVoucher.VoucherBuilder builder) throws IOException {
      builder.setCode(in.nextString());
    }

    /**
     * Consumes a JSON null without touching the builder, so an explicit null and an absent key
     * leave the expiry date in the same state. This matches writeObject, which may omit the key.
     */
    private void readExpiryDate(JsonReader in, ImmutableVoucher.VoucherBuilder builder) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        builder.setExpiryDate(in.nextString());
      }
    }

    private void readName(JsonReader in, ImmutableVoucher.VoucherBuilder builder) throws IOException {
      builder.setName(in.nextString());
    }

    private void readConsortiumName(JsonReader in, ImmutableVoucher.VoucherBuilder builder) throws IOException {
      builder.setConsortiumName(in.nextString());
    }

    private void readCurrentCheckins(JsonReader in, ImmutableVoucher.VoucherBuilder builder) throws IOException {
      // Stores the parsed count directly; nextInt rejects a non-integral value such as 1.5 with
      // NumberFormatException before the builder sees it.
      builder.setCurrentCheckinsCount(in.nextInt());
    }

    private void readMaxCheckins(JsonReader in, ImmutableVoucher.VoucherBuilder builder) throws IOException {
      builder.setMaxCheckinsCount(in.nextInt());
    }

    private void readTimeReference(JsonReader in, ImmutableVoucher.VoucherBuilder builder) throws IOException {
      builder.setTimeReference(in.nextString());
    }

    static boolean matchesType(TypeToken<?> type) {
      return Voucher.class == type.getRawType()
          || ImmutableVoucher.class == type.getRawType();
    }
  }


  /**
   * Wraps exactly one voucher under the key "voucher"; the nested object is handled by the Voucher
   * adapter obtained from Gson.
   */
  private static class VoucherResponseAdapter extends TypeAdapter<VoucherResponse> {
    private final TypeAdapter<Voucher> voucherAdapter;
    public final Voucher voucher = null;

    VoucherResponseAdapter(Gson gson) {
      this.voucherAdapter = gson.getAdapter(Voucher.class);
    }

    @Override
    public void write(JsonWriter out, VoucherResponse value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeObject(out, value);
      }
    }

    @Override
    public VoucherResponse read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readObject(in);
    }

    private void writeObject(JsonWriter out, VoucherResponse instance) throws IOException {
      out.beginObject();
      out.name("voucher");
      // The key is always written. Whether a null voucher then appears as null depends on the
      // Voucher adapter and the writer's serializeNulls setting.
      voucherAdapter.write(out, instance.getVoucher());
      out.endObject();
    }

    private VoucherResponse readObject(JsonReader in) throws IOException {
      ImmutableVoucherResponse.VoucherResponseBuilder builder = ImmutableVoucherResponse.builder();
      in.beginObject();
      while (in.hasNext()) {
        readField(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void readField(JsonReader in, ImmutableVoucherResponse.VoucherResponseBuilder builder) throws IOException {
      String name = in.nextName();
      switch (name.charAt(0)) {
      case 'v':
        if ("voucher".equals(name)) {
          readVoucher(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readVoucher(JsonReader in, ImmutableVoucherResponse.VoucherResponseBuilder builder) throws IOException {
      // Unlike the list readers, no null check happens here. The Voucher adapter decides what a
      // JSON null becomes, and whatever it returns, null included, is passed to setVoucher.
      builder.setVoucher(voucherAdapter.read(in));
    }

    static boolean matchesType(TypeToken<?> type) {
      return VoucherResponse.class == type.getRawType()
          || ImmutableVoucherResponse.class == type.getRawType();
    }
  }


  /**
   * Uses camelCase keys that match the accessor names. timestamp is the only integral field and is
   * read as a long; the other four fields are strings.
   */
  private static class CheckInAdapter extends TypeAdapter<CheckIn> {

    CheckInAdapter(Gson gson) {
    }

    @Override
    public void write(JsonWriter out, CheckIn value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeObject(out, value);
      }
    }

    @Override
    public CheckIn read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readObject(in);
    }

    private void writeObject(JsonWriter out, CheckIn instance) throws IOException {
      out.beginObject();
      out.name("name");
      out.value(instance.name());
      out.name("profileImage");
      out.value(instance.profileImage());
      out.name("spaceName");
      out.value(instance.spaceName());
      out.name("timestamp");
      out.value(instance.timestamp());
      out.name("spaceId");
      out.value(instance.spaceId());
      out.endObject();
    }

    private CheckIn readObject(JsonReader in) throws IOException {
      ImmutableCheckIn.CheckInBuilder builder = ImmutableCheckIn.newBuilder();
      in.beginObject();
      while (in.hasNext()) {
        readField(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void readField(JsonReader in, ImmutableCheckIn.CheckInBuilder builder) throws IOException {
      String name = in.nextName();
      // "spaceName" and "spaceId" share the 's' case and are checked in that order.
      switch (name.charAt(0)) {
      case 'n':
        if ("name".equals(name)) {
          readName(in, builder);
          return;
        }
        break;
      case 'p':
        if ("profileImage".equals(name)) {
          readProfileImage(in, builder);
          return;
        }
        break;
      case 's':
        if ("spaceName".equals(name)) {
          readSpaceName(in, builder);
          return;
        }
        if ("spaceId".equals(name)) {
          readSpaceId(in, builder);
          return;
        }
        break;
      case 't':
        if ("timestamp".equals(name)) {
          readTimestamp(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readName(JsonReader in, ImmutableCheckIn.CheckInBuilder builder) throws IOException {
      builder.name(in.nextString());
    }

    private void readProfileImage(JsonReader in, ImmutableCheckIn.CheckInBuilder builder) throws IOException {
      builder.profileImage(in.nextString());
    }

    private void readSpaceName(JsonReader in, ImmutableCheckIn.CheckInBuilder builder) throws IOException {
      builder.spaceName(in.nextString());
    }

    private void readTimestamp(JsonReader in, ImmutableCheckIn.CheckInBuilder builder) throws IOException {
      // nextLong covers the full 64-bit range, so a value like 1500000000000 that overflows int
      // still fits. A fractional number such as 1.5 makes it throw NumberFormatException.
      builder.timestamp(in.nextLong());
    }

    private void readSpaceId(JsonReader in, ImmutableCheckIn.CheckInBuilder builder) throws IOException {
      builder.spaceId(in.nextString());
    }

    static boolean matchesType(TypeToken<?> type) {
      return CheckIn.class == type.getRawType()
          || ImmutableCheckIn.class == type.getRawType();
    }
  }


  /**
   * Combines two string fields with nested plan and space objects. "confirmed_at" is stored
   * through memberSince().
   */
  private static class MembershipAdapter extends TypeAdapter<Membership> {
    private final TypeAdapter<MembershipPlan> planAdapter;
    public final MembershipPlan plan = null;
    private final TypeAdapter<MembershipSpace> spaceAdapter;
    public final MembershipSpace space = null;

    MembershipAdapter(Gson gson) {
      this.planAdapter = gson.getAdapter(MembershipPlan.class);
      this.spaceAdapter = gson.getAdapter(MembershipSpace.class);
    }

    @Override
    public void write(JsonWriter out, Membership value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeObject(out, value);
      }
    }

    @Override
    public Membership read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readObject(in);
    }

    /**
     * Nested values are written by the plan and space adapters right after their keys, so with
     * this factory's adapters the output contains an embedded object such as "plan": {"name":
     * "..."}.
     */
    private void writeObject(JsonWriter out, Membership instance) throws IOException {
      out.beginObject();
      out.name("id");
      out.value(instance.id());
      out.name("confirmed_at");
      out.value(instance.memberSince());
      out.name("plan");
      planAdapter.write(out, instance.plan());
      out.name("space");
      spaceAdapter.write(out, instance.space());
      out.endObject();
    }

    private Membership readObject(JsonReader in) throws IOException {
      MembershipData.MembershipBuilder builder = MembershipData.builder();
      in.beginObject();
      while (in.hasNext()) {
        readField(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void readField(JsonReader in, MembershipData.MembershipBuilder builder) throws IOException {
      String name = in.nextName();
      switch (name.charAt(0)) {
      case 'c':
        if ("confirmed_at".equals(name)) {
          readConfirmedAt(in, builder);
          return;
        }
        break;
      case 'i':
        if ("id".equals(name)) {
          readId(in, builder);
          return;
        }
        break;
      case 'p':
        if ("plan".equals(name)) {
          readPlan(in, builder);
          return;
        }
        break;
      case 's':
        if ("space".equals(name)) {
          readSpace(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readId(JsonReader in, MembershipData.MembershipBuilder builder) throws IOException {
      builder.id(in.nextString());
    }

    private void readConfirmedAt(JsonReader in, MembershipData.MembershipBuilder builder) throws IOException {
      // The value of "confirmed_at" is kept as a plain string and passed to memberSince; no date
      // parsing happens here.
      builder.memberSince(in.nextString());
    }

    private void readPlan(JsonReader in, MembershipData.MembershipBuilder builder) throws IOException {
      // Hands the whole nested value, a null token included, to the plan adapter. With
      // MembershipPlanAdapter, a JSON null becomes a null plan.
      builder.plan(planAdapter.read(in));
    }

    private void readSpace(JsonReader in, MembershipData.MembershipBuilder builder) throws IOException {
      builder.space(spaceAdapter.read(in));
    }

    static boolean matchesType(TypeToken<?> type) {
      return Membership.class == type.getRawType()
          || MembershipData.class == type.getRawType();
    }
  }


  /**
   * Three flat string fields link a membership to a space. Unlike MembershipOption,
   * "membership_name" maps to membershipName() here.
   */
  private static class MembershipLinkAdapter extends TypeAdapter<MembershipLink> {

    MembershipLinkAdapter(Gson gson) {
    }

    @Override
    public void write(JsonWriter out, MembershipLink value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeObject(out, value);
      }
    }

    @Override
    public MembershipLink read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readObject(in);
    }

    private void writeObject(JsonWriter out, MembershipLink instance) throws IOException {
      out.beginObject();
      out.name("membership_id");
      out.value(instance.id());
      out.name("space_id");
      out.value(instance.spaceId());
      out.name("membership_name");
      out.value(instance.membershipName());
      out.endObject();
    }

    private MembershipLink readObject(JsonReader in) throws IOException {
      MembershipLinkData.MembershipLinkBuilder builder = MembershipLinkData.builder();
      in.beginObject();
      while (in.hasNext()) {
        readField(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void readField(JsonReader in, MembershipLinkData.MembershipLinkBuilder builder) throws IOException {
      String name = in.nextName();
      switch (name.charAt(0)) {
      case 'm':
        if ("membership_id".equals(name)) {
          readId(in, builder);
          return;
        }
        if ("membership_name".equals(name)) {
          readMembershipName(in, builder);
          return;
        }
        break;
      case 's':
        if ("space_id".equals(name)) {
          readSpaceId(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readId(JsonReader in, MembershipLinkData.MembershipLinkBuilder builder) throws IOException {
      builder.id(in.nextString());
    }

    private void readSpaceId(JsonReader in, MembershipLinkData.MembershipLinkBuilder builder) throws IOException {
      builder.spaceId(in.nextString());
    }

    private void readMembershipName(JsonReader in, MembershipLinkData.MembershipLinkBuilder builder) throws IOException {
      builder.membershipName(in.nextString());
    }

    static boolean matchesType(TypeToken<?> type) {
      return MembershipLink.class == type.getRawType()
          || MembershipLinkData.class == type.getRawType();
    }
  }


  /**
   * The largest adapter. Plain strings are written directly, images as a string array, and the
   * three link fields, location and priority through adapters obtained from Gson. Several keys
   * differ from the accessor names: "area" is district(), "coffeeText", "wiFiText" and
   * "printerText" are coffeeRules, wifiRules and printerRules, and "website" is websiteLink().
   */
  private static class SpaceAdapter extends TypeAdapter<Space> {
    private final TypeAdapter<com.google.common.base.Optional<String>> facebookLinkAdapter;
    public final com.google.common.base.Optional<String> facebookLink = null;
    private final TypeAdapter<com.google.common.base.Optional<String>> instagramLinkAdapter;
    public final com.google.common.base.Optional<String> instagramLink = null;
    private final TypeAdapter<com.google.common.base.Optional<String>> twitterLinkAdapter;
    public final com.google.common.base.Optional<String> twitterLink = null;
    private final TypeAdapter<SpaceLocation> locationAdapter;
    public final SpaceLocation location = null;
    private final TypeAdapter<Integer> priorityAdapter;
    public final Integer priority = null;

    SpaceAdapter(Gson gson) {
      // Each link field looks up the adapter for the parameterized type Guava Optional<String>, so
      // it gets whatever this Gson resolves for that exact type. The casts are needed because
      // getParameterized returns a wildcard TypeToken.
      this.facebookLinkAdapter = gson.getAdapter((TypeToken<com.google.common.base.Optional<String>>) TypeToken.getParameterized(com.google.common.base.Optional.class, String.class));
      this.instagramLinkAdapter = gson.getAdapter((TypeToken<com.google.common.base.Optional<String>>) TypeToken.getParameterized(com.google.common.base.Optional.class, String.class));
      this.twitterLinkAdapter = gson.getAdapter((TypeToken<com.google.common.base.Optional<String>>) TypeToken.getParameterized(com.google.common.base.Optional.class, String.class));
      this.locationAdapter = gson.getAdapter(SpaceLocation.class);
      // Priority goes through Gson's Integer adapter rather than nextInt, so a JSON null can be
      // handled by that adapter. currentCheckIns and maxCheckIns use nextInt directly and need a
      // number.
      this.priorityAdapter = gson.getAdapter(Integer.class);
    }

    @Override
    public void write(JsonWriter out, Space value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeObject(out, value);
      }
    }

    @Override
    public Space read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readObject(in);
    }

    private void writeObject(JsonWriter out, Space instance) throws IOException {
      out.beginObject();
      out.name("id");
      out.value(instance.id());
      out.name("name");
      out.value(instance.name());
      out.name("description");
      out.value(instance.description());
      out.name("images");
      out.beginArray();
      // Every image string becomes one array element, so a space with no images still gets
      // "images": [].
      for (String element : instance.images()) {
        out.value(element);
      }
      out.endArray();
      out.name("logo");
      out.value(instance.logo());
      out.name("area");
      out.value(instance.district());
      out.name("coffeeText");
      out.value(instance.coffeeRules());
      out.name("wiFiText");
      out.value(instance.wifiRules());
      out.name("printerText");
      out.value(instance.printerRules());
      out.name("facebook");
      facebookLinkAdapter.write(out, instance.facebookLink());
      out.name("instagram");
      instagramLinkAdapter.write(out, instance.instagramLink());
      out.name("twitter");
      twitterLinkAdapter.write(out, instance.twitterLink());
      out.name("website");
      out.value(instance.websiteLink());
      out.name("location");
      locationAdapter.write(out, instance.location());
      out.name("openingHours");
      out.value(instance.openingHours());
      out.name("priority");
      priorityAdapter.write(out, instance.priority());
      out.name("currentCheckIns");
      out.value(instance.currentCheckIns());
      out.name("maxCheckIns");
      out.value(instance.maxCheckIns());
      out.endObject();
    }

    private Space readObject(JsonReader in) throws IOException {
      SpaceData.SpaceBuilder builder = SpaceData.builder();
      in.beginObject();
      while (in.hasNext()) {
        readField(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void readField(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      String name = in.nextName();
      // Twelve first letters are routed here. The 'i' case alone holds three keys (id, images and
      // the second link key), each checked with equals in sequence.
      switch (name.charAt(0)) {
      case 'a':
        if ("area".equals(name)) {
          readArea(in, builder);
          return;
        }
        break;
      case 'c':
        if ("coffeeText".equals(name)) {
          readCoffeeText(in, builder);
          return;
        }
        if ("currentCheckIns".equals(name)) {
          readCurrentCheckIns(in, builder);
          return;
        }
        break;
      case 'd':
        if ("description".equals(name)) {
          readDescription(in, builder);
          return;
        }
        break;
      case 'f':
        if ("facebook".equals(name)) {
          readFacebook(in, builder);
          return;
        }
        break;
      case 'i':
        if ("id".equals(name)) {
          readId(in, builder);
          return;
        }
        if ("images".equals(name)) {
          readImages(in, builder);
          return;
        }
        if ("instagram".equals(name)) {
          readInstagram(in, builder);
          return;
        }
        break;
      case 'l':
        if ("logo".equals(name)) {
          readLogo(in, builder);
          return;
        }
        if ("location".equals(name)) {
          readLocation(in, builder);
          return;
        }
        break;
      case 'm':
        if ("maxCheckIns".equals(name)) {
          readMaxCheckins(in, builder);
          return;
        }
        break;
      case 'n':
        if ("name".equals(name)) {
          readName(in, builder);
          return;
        }
        break;
      case 'o':
        if ("openingHours".equals(name)) {
          readOpeningHours(in, builder);
          return;
        }
        break;
      case 'p':
        if ("printerText".equals(name)) {
          readPrinterText(in, builder);
          return;
        }
        if ("priority".equals(name)) {
          readPriority(in, builder);
          return;
        }
        break;
      case 't':
        if ("twitter".equals(name)) {
          readTwitter(in, builder);
          return;
        }
        break;
      case 'w':
        if ("wiFiText".equals(name)) {
          readWifiText(in, builder);
          return;
        }
        if ("website".equals(name)) {
          readWebsite(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readId(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      builder.id(in.nextString());
    }

    private void readName(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      builder.name(in.nextString());
    }

    private void readDescription(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      builder.description(in.nextString());
    }

    /**
     * Takes the same three shapes as the list readers: an array of strings adds each one, null
     * adds none, and a bare string such as "a.jpg" is added as a single image.
     */
    private void readImages(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      if (in.peek() == JsonToken.BEGIN_ARRAY) {
        in.beginArray();
        while (in.hasNext()) {
          builder.addImage(in.nextString());
        }
        in.endArray();
      }  else if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        builder.addImage(in.nextString());
      }
    }

    private void readLogo(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      builder.logo(in.nextString());
    }

    private void readArea(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      builder.district(in.nextString());
    }

    private void readCoffeeText(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      builder.coffeeRules(in.nextString());
    }

    private void readWifiText(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      builder.wifiRules(in.nextString());
    }

    private void readPrinterText(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      builder.printerRules(in.nextString());
    }

    private void readFacebook(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      // The whole value, null included, is handed to the Optional adapter, so how a null or
      // missing link is represented depends on that adapter. An absent key never calls the builder
      // at all.
      builder.facebookLink(facebookLinkAdapter.read(in));
    }

    private void readInstagram(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      builder.instagramLink(instagramLinkAdapter.read(in));
    }

    private void readTwitter(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      builder.twitterLink(twitterLinkAdapter.read(in));
    }

    private void readWebsite(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      builder.websiteLink(in.nextString());
    }

    private void readLocation(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      builder.location(locationAdapter.read(in));
    }

    private void readOpeningHours(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      builder.openingHours(in.nextString());
    }

    private void readPriority(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      // Delegates to the Integer adapter fetched in the constructor, so the JSON value is parsed
      // by Gson's rules for Integer rather than by this class.
      builder.priority(priorityAdapter.read(in));
    }

    private void readCurrentCheckIns(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      builder.currentCheckIns(in.nextInt());
    }

    private void readMaxCheckins(JsonReader in, SpaceData.SpaceBuilder builder) throws IOException {
      // The key is "maxCheckIns" with a capital I. The spelling differs from the snake_case
      // "max_checkins" used by the membership and voucher adapters, so each must keep its own
      // literal.
      builder.maxCheckIns(in.nextInt());
    }

    static boolean matchesType(TypeToken<?> type) {
      return Space.class == type.getRawType()
          || SpaceData.class == type.getRawType();
    }
  }


  /**
   * Handles MembershipListResponse, whose builder class is MembershipsResponseData. Its only key,
   * "memberships", holds MembershipLink objects.
   */
  private static class MembershipsResponseAdapter extends TypeAdapter<MembershipListResponse> {
    private final TypeAdapter<MembershipLink> membershipLinkAdapter;
    public final MembershipLink membershipLink = null;

    MembershipsResponseAdapter(Gson gson) {
      this.membershipLinkAdapter = gson.getAdapter(MembershipLink.class);
    }

    @Override
    public void write(JsonWriter out, MembershipListResponse value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeObject(out, value);
      }
    }

    @Override
    public MembershipListResponse read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readObject(in);
    }

    private void writeObject(JsonWriter out, MembershipListResponse instance) throws IOException {
      out.beginObject();
      out.name("memberships");
      out.beginArray();
      // getMemberships is iterated once; an empty list is written as "memberships": [].
      for (MembershipLink element : instance.getMemberships()) {
        membershipLinkAdapter.write(out, element);
      }
      out.endArray();
      out.endObject();
    }

    private MembershipListResponse readObject(JsonReader in) throws IOException {
      MembershipsResponseData.MembershipsResponseBuilder builder = MembershipsResponseData.builder();
      in.beginObject();
      while (in.hasNext()) {
        readField(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void readField(JsonReader in, MembershipsResponseData.MembershipsResponseBuilder builder) throws IOException {
      String name = in.nextName();
      switch (name.charAt(0)) {
      case 'm':
        if ("memberships".equals(name)) {
          readMemberships(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readMemberships(JsonReader in, MembershipsResponseData.MembershipsResponseBuilder builder) throws IOException {
      // An array adds each link in order, null adds none, and a single object becomes one link,
      // matching the other list readers.
      if (in.peek() == JsonToken.BEGIN_ARRAY) {
        in.beginArray();
        while (in.hasNext()) {
          builder.addMembership(membershipLinkAdapter.read(in));
        }
        in.endArray();
      }  else if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        builder.addMembership(membershipLinkAdapter.read(in));
      }
    }

    static boolean matchesType(TypeToken<?> type) {
      return MembershipListResponse.class == type.getRawType()
          || MembershipsResponseData.class == type.getRawType();
    }
  }


  /**
   * Four fields read with set-prefixed builder methods and written from get-prefixed accessors.
   * The last key is the only Optional value and goes through the Optional<String> adapter.
   */
  private static class UserBasicInfoAdapter extends TypeAdapter<UserBasicInfo> {
    private final TypeAdapter<com.google.common.base.Optional<String>> facebookUserIdAdapter;
    public final com.google.common.base.Optional<String> emptyStrings = null;

    UserBasicInfoAdapter(Gson gson) {
      this.facebookUserIdAdapter = gson.getAdapter((TypeToken<com.google.common.base.Optional<String>>) TypeToken.getParameterized(com.google.common.base.Optional.class, String.class));
    }

    @Override
    public void write(JsonWriter out, UserBasicInfo value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeObject(out, value);
      }
    }

    @Override
    public UserBasicInfo read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readObject(in);
    }

    /**
     * id, name and email are written as plain strings, and the Optional id is written by its
     * adapter right after its key.
     */
    private void writeObject(JsonWriter out, UserBasicInfo instance) throws IOException {
      out.beginObject();
      out.name("id");
      out.value(instance.getId());
      out.name("name");
      out.value(instance.getName());
      out.name("email");
      out.value(instance.getEmail());
      out.name("facebookUserId");
      facebookUserIdAdapter.write(out, instance.getFacebookUserId());
      out.endObject();
    }

    private UserBasicInfo readObject(JsonReader in) throws IOException {
      ImmutableUserBasicInfo.UserBasicInfoBuilder builder = ImmutableUserBasicInfo.builder();
      in.beginObject();
      while (in.hasNext()) {
        readField(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void readField(JsonReader in, ImmutableUserBasicInfo.UserBasicInfoBuilder builder) throws IOException {
      String name = in.nextName();
      switch (name.charAt(0)) {
      case 'e':
        if ("email".equals(name)) {
          readEmail(in, builder);
          return;
        }
        break;
      case 'f':
        if ("facebookUserId".equals(name)) {
          readFacebookUserId(in, builder);
          return;
        }
        break;
      case 'i':
        if ("id".equals(name)) {
          readId(in, builder);
          return;
        }
        break;
      case 'n':
        if ("name".equals(name)) {
          readName(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readId(JsonReader in, ImmutableUserBasicInfo.UserBasicInfoBuilder builder) throws IOException {
      builder.setId(in.nextString());
    }

    private void readName(JsonReader in, ImmutableUserBasicInfo.UserBasicInfoBuilder builder) throws IOException {
      builder.setName(in.nextString());
    }

    private void readEmail(JsonReader in, ImmutableUserBasicInfo.UserBasicInfoBuilder builder) throws IOException {
      builder.setEmail(in.nextString());
    }

    private void readFacebookUserId(JsonReader in, ImmutableUserBasicInfo.UserBasicInfoBuilder builder) throws IOException {
      // Like the link fields in SpaceAdapter, a null token is passed to the Optional adapter
      // rather than being consumed here.
      builder.setFacebookUserId(facebookUserIdAdapter.read(in));
    }

    static boolean matchesType(TypeToken<?> type) {
      return UserBasicInfo.class == type.getRawType()
          || ImmutableUserBasicInfo.class == type.getRawType();
    }
  }


  /**
   * Handles City: "name" is a string, "data" is an array of Space objects stored as spaces(), and
   * "cityCenter" holds a Coordinates value read through the adapter kept in cityAdapter.
   */
  private static class CityWithSpacesAdapter extends TypeAdapter<City> {
    private final TypeAdapter<Space> spaceAdapter;
    public final Space space = null;
    private final TypeAdapter<Coordinates> cityAdapter;
    public final Coordinates city = null;

    CityWithSpacesAdapter(Gson gson) {
      this.spaceAdapter = gson.getAdapter(Space.class);
      this.cityAdapter = gson.getAdapter(Coordinates.class);
    }

    @Override
    public void write(JsonWriter out, City value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeObject(out, value);
      }
    }

    @Override
    public City read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readObject(in);
    }

    private void writeObject(JsonWriter out, City instance) throws IOException {
      out.beginObject();
      out.name("name");
      out.value(instance.name());
      out.name("data");
      out.beginArray();
      // Each space is written through the Space adapter, so every element carries the full Space
      // key set; no spaces gives "data": [].
      for (Space element : instance.spaces()) {
        spaceAdapter.write(out, element);
      }
      out.endArray();
      out.name("cityCenter");
      cityAdapter.write(out, instance.cityCenter());
      out.endObject();
    }

    private City readObject(JsonReader in) throws IOException {
      ImmutableCity.CityBuilder builder = ImmutableCity.newBuilder();
      in.beginObject();
      while (in.hasNext()) {
        readField(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void readField(JsonReader in, ImmutableCity.CityBuilder builder) throws IOException {
      String name = in.nextName();
      switch (name.charAt(0)) {
      case 'c':
        if ("cityCenter".equals(name)) {
          readCityCenter(in, builder);
          return;
        }
        break;
      case 'd':
        if ("data".equals(name)) {
          readData(in, builder);
          return;
        }
        break;
      case 'n':
        if ("name".equals(name)) {
          readName(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readName(JsonReader in, ImmutableCity.CityBuilder builder) throws IOException {
      builder.name(in.nextString());
    }

    private void readData(JsonReader in, ImmutableCity.CityBuilder builder) throws IOException {
      // Takes the same three shapes as the other list readers: an array adds each space in order,
      // null adds none, and a single object becomes one space.
      if (in.peek() == JsonToken.BEGIN_ARRAY) {
        in.beginArray();
        while (in.hasNext()) {
          builder.addSpace(spaceAdapter.read(in));
        }
        in.endArray();
      }  else if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        builder.addSpace(spaceAdapter.read(in));
      }
    }

    private void readCityCenter(JsonReader in, ImmutableCity.CityBuilder builder) throws IOException {
      // The whole cityCenter value is read by the Coordinates adapter, so its JSON shape is
      // defined there and not in this class.
      builder.cityCenter(cityAdapter.read(in));
    }

    static boolean matchesType(TypeToken<?> type) {
      return City.class == type.getRawType()
          || ImmutableCity.class == type.getRawType();
    }
  }


  /**
   * Holds address strings, an Optional street number and two doubles for the coordinates.
   */
  private static class SpaceLocationAdapter extends TypeAdapter<SpaceLocation> {
    private final TypeAdapter<com.google.common.base.Optional<String>> streetNumberAdapter;
    public final com.google.common.base.Optional<String> emptyStrings = null;

    SpaceLocationAdapter(Gson gson) {
      this.streetNumberAdapter = gson.getAdapter((TypeToken<com.google.common.base.Optional<String>>) TypeToken.getParameterized(com.google.common.base.Optional.class, String.class));
    }

    @Override
    public void write(JsonWriter out, SpaceLocation value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeObject(out, value);
      }
    }

    @Override
    public SpaceLocation read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readObject(in);
    }

    private void writeObject(JsonWriter out, SpaceLocation instance) throws IOException {
      out.beginObject();
      out.name("street");
      out.value(instance.street());
      out.name("streetNumber");
      streetNumberAdapter.write(out, instance.streetNumber());
      out.name("zipCode");
      out.value(instance.zipCode());
      out.name("city");
      out.value(instance.city());
      out.name("country");
      out.value(instance.country());
      out.name("latitude");
      // JsonWriter rejects NaN and infinite numbers with IllegalArgumentException unless the
      // writer is lenient, so latitude and longitude must be finite to serialize.
      out.value(instance.latitude());
      out.name("longitude");
      out.value(instance.longitude());
      out.endObject();
    }

    private SpaceLocation readObject(JsonReader in) throws IOException {
      ImmutableSpaceLocation.SpaceLocationBuilder builder = ImmutableSpaceLocation.builder();
      in.beginObject();
      while (in.hasNext()) {
        readField(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void readField(JsonReader in, ImmutableSpaceLocation.SpaceLocationBuilder builder) throws IOException {
      String name = in.nextName();
      switch (name.charAt(0)) {
      case 'c':
        if ("city".equals(name)) {
          readCity(in, builder);
          return;
        }
        if ("country".equals(name)) {
          readCountry(in, builder);
          return;
        }
        break;
      case 'l':
        // Both coordinate keys share the 'l' case. Any other 'l' key, such as "lat", is skipped,
        // so a short key name leaves the builder unset.
        if ("latitude".equals(name)) {
          readLatitude(in, builder);
          return;
        }
        if ("longitude".equals(name)) {
          readLongitude(in, builder);
          return;
        }
        break;
      case 's':
        if ("street".equals(name)) {
          readStreet(in, builder);
          return;
        }
        if ("streetNumber".equals(name)) {
          readStreetNumber(in, builder);
          return;
        }
        break;
      case 'z':
        if ("zipCode".equals(name)) {
          readZipCode(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readStreet(JsonReader in, ImmutableSpaceLocation.SpaceLocationBuilder builder) throws IOException {
      builder.setStreet(in.nextString());
    }

    private void readStreetNumber(JsonReader in, ImmutableSpaceLocation.SpaceLocationBuilder builder) throws IOException {
      builder.setStreetNumber(streetNumberAdapter.read(in));
    }

    private void readZipCode(JsonReader in, ImmutableSpaceLocation.SpaceLocationBuilder builder) throws IOException {
      builder.setZipCode(in.nextString());
    }

    private void readCity(JsonReader in, ImmutableSpaceLocation.SpaceLocationBuilder builder) throws IOException {
      builder.setCity(in.nextString());
    }

    private void readCountry(JsonReader in, ImmutableSpaceLocation.SpaceLocationBuilder builder) throws IOException {
      builder.setCountry(in.nextString());
    }

    private void readLatitude(JsonReader in, ImmutableSpaceLocation.SpaceLocationBuilder builder) throws IOException {
      // nextDouble accepts a number or a numeric string, so "52.5" and 52.5 both yield 52.5.
      builder.setLatitude(in.nextDouble());
    }

    private void readLongitude(JsonReader in, ImmutableSpaceLocation.SpaceLocationBuilder builder) throws IOException {
      builder.setLongitude(in.nextDouble());
    }

    static boolean matchesType(TypeToken<?> type) {
      return SpaceLocation.class == type.getRawType()
          || ImmutableSpaceLocation.class == type.getRawType();
    }
  }


  /**
   * Single-key adapter for "access_token". Its constructor takes Gson only to match the shape that
   * create calls.
   */
  private static class TokenResponseAdapter extends TypeAdapter<TokenResponse> {

    TokenResponseAdapter(Gson gson) {
    }

    @Override
    public void write(JsonWriter out, TokenResponse value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeObject(out, value);
      }
    }

    @Override
    public TokenResponse read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readObject(in);
    }

    private void writeObject(JsonWriter out, TokenResponse instance) throws IOException {
      out.beginObject();
      out.name("access_token");
      out.value(instance.getAccessToken());
      out.endObject();
    }

    private TokenResponse readObject(JsonReader in) throws IOException {
      ImmutableTokenResponse.TokenResponseBuilder builder = ImmutableTokenResponse.builder();
      in.beginObject();
      while (in.hasNext()) {
        readField(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void readField(JsonReader in, ImmutableTokenResponse.TokenResponseBuilder builder) throws IOException {
      String name = in.nextName();
      switch (name.charAt(0)) {
      case 'a':
        if ("access_token".equals(name)) {
          readAccessToken(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readAccessToken(JsonReader in, ImmutableTokenResponse.TokenResponseBuilder builder) throws IOException {
      // Expects a string or number. A JSON null makes nextString throw IllegalStateException, so a
      // response with a null token fails to parse instead of producing an empty value.
      builder.setAccessToken(in.nextString());
    }

    static boolean matchesType(TypeToken<?> type) {
      // Like every matchesType here, this accepts only the interface and its builder-backed class,
      // tested by raw-class identity.
      return TokenResponse.class == type.getRawType()
          || ImmutableTokenResponse.class == type.getRawType();
    }
  }
}
