package com.pritalor.kfitapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

/** Phone number dialog: the dialling code pre-filled from the SIM country, and the country list. */
public class PhoneUtilTest {

    @Test
    public void dialingCodeIsFoundByIsoCodeInEitherCase() {
        assertEquals(60, PhoneUtil.getCodeFromCountry("my"));
        assertEquals(65, PhoneUtil.getCodeFromCountry("SG"));
        assertEquals(-1, PhoneUtil.getCodeFromCountry("zz"));
        // No SIM: getSimCountryIso() gives "".
        assertEquals(-1, PhoneUtil.getCodeFromCountry(""));
    }

    @Test
    public void everyCountryIsListedByName() {
        List<PhoneUtil.Country> countries = PhoneUtil.getAllCountries();
        assertEquals(242, countries.size());
        for (int i = 1; i < countries.size(); i++) {
            assertTrue(countries.get(i - 1).getCountryName().compareToIgnoreCase(countries.get(i).getCountryName()) <= 0);
        }
    }
}
