/*
 * JAXB adapter that puts strings in a CDATA section when marshalling and strips it when
 * unmarshalling, both through CDataUtil.
 */
package com.zoho.creator.dmo.util;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class CDataAdapter extends XmlAdapter<String, String> {

    @Override
    public String marshal(String value) throws Exception {
        return CDataUtil.wrap(value);
    }

    @Override
    public String unmarshal(String value) throws Exception {
        return CDataUtil.unwrap(value);
    }
}
