// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the logged-in account's user info.
package com.elmedor.mpsrv;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonObject;

import java.util.EnumSet;
import java.util.Set;

/** A snapshot of one account of the game server, taken when the server answers. */
public class UserInfo {
    private final long accountId;
    private final String userName;
    private final String webId;
    private final String mobilePhone;
    private final String countryCode;
    private final String stateCode;
    private final String city;
    private final String street;
    private final String streetName;
    private final String houseNumber;
    private final String zipCode;
    private final long dateOfBirth;
    private final boolean ageVerified;
    private final boolean firstDeposit;
    private final PYRRegulatorAccValEventType regAccValEventType;
    private final int regAccValNumDaysLeft;
    private final Set<PYRUserFlags> flags = EnumSet.noneOf(PYRUserFlags.class);

    public UserInfo(JsonObject account) {
        accountId = GameServerStandIn.number(account, "accountId");
        userName = GameServerStandIn.text(account, "userName");
        webId = GameServerStandIn.text(account, "webId");
        mobilePhone = GameServerStandIn.text(account, "mobilePhone");
        countryCode = GameServerStandIn.text(account, "countryCode");
        stateCode = GameServerStandIn.text(account, "stateCode");
        city = GameServerStandIn.text(account, "city");
        street = GameServerStandIn.text(account, "street");
        streetName = GameServerStandIn.text(account, "streetName");
        houseNumber = GameServerStandIn.text(account, "houseNumber");
        zipCode = GameServerStandIn.text(account, "zipCode");
        dateOfBirth = account.has("dateOfBirth") ? GameServerStandIn.number(account, "dateOfBirth") : -1L;
        ageVerified = GameServerStandIn.bool(account, "ageVerified");
        firstDeposit = GameServerStandIn.bool(account, "firstDeposit");
        String accVal = GameServerStandIn.text(account, "regAccValEventType");
        regAccValNumDaysLeft = (int) GameServerStandIn.number(account, "regAccValNumDaysLeft");
        regAccValEventType = accVal.isEmpty() ? PYRRegulatorAccValEventType.PYRRAV_None : PYRRegulatorAccValEventType.valueOf(accVal);
        for (PYRUserFlags flag : PYRUserFlags.values()) {
            if (GameServerStandIn.contains(account, "flags", flag.name())) {
                flags.add(flag);
            }
        }
    }

    public boolean hasUserFlag(PYRUserFlags flag) {
        return flags.contains(flag);
    }

    public long getAccountId() {
        return accountId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWebId() {
        return webId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getZipCode() {
        return zipCode;
    }

    public long getDateOfBirth() {
        return dateOfBirth;
    }

    public boolean isAgeVerified() {
        return ageVerified;
    }

    public boolean getFirstDeposit() {
        return firstDeposit;
    }

    public boolean getIsRealMoneyOk() {
        return hasUserFlag(PYRUserFlags.PYRFLG_RealMoneyOk);
    }

    public PYRRegulatorAccValEventType getRegAccValEventType() {
        return regAccValEventType;
    }

    public int getRegAccValNumDaysLeft() {
        return regAccValNumDaysLeft;
    }
}
