// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the user data fields an update can set.
package com.elmedor.mpsrv;

public enum PYRUserDataUpdateType {
    PYRUPD_DateOfBirthDay,
    PYRUPD_DateOfBirthMonth,
    PYRUPD_DateOfBirthYear,
    PYRUPD_MobilePhone,
    PYRUPD_Email,
    PYRUPD_City,
    PYRUPD_Street,
    PYRUPD_StreetName,
    PYRUPD_HouseNumber,
    PYRUPD_ZipCode,
    PYRUPD_StateCode,
    PYRUPD_SecondLastName,
    PYRUPD_Community,
    PYRUPD_Citizenship,
    PYRUPD_NationalDocument;
}
