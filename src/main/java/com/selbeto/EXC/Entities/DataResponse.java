/*
 * Response holder that pairs a Ref string with a list of ExchangerData entries.
 */
package com.selbeto.EXC.Entities;

import java.util.List;

public class DataResponse {

    public String Ref;
    public List<ExchangerData> DataList;

    public List<ExchangerData> getDataList() {
        return DataList;
    }

    public String getRef() {
        return Ref;
    }

    public void setDataList(List<ExchangerData> dataList) {
        DataList = dataList;
    }

    public void setRef(String ref) {
        Ref = ref;
    }

    @Override
    public String toString() {
        // Uses only the first DataList entry; a null or empty list makes this throw.
        return "Response{"
                + "Ref=" + Ref
                + ", Name " + DataList.get(0).getName() + " ,ID " + DataList.get(0).getId();
    }
}
