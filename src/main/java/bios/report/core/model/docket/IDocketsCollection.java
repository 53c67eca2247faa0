package bios.report.core.model.docket;

public interface IDocketsCollection {
    /***
     * get report common parameters defined
     * @return IDockets
     */
    public IDockets getParameters();
    /***
     * get data set definitions
     * @return IDockets
     */
    public IDockets getDataSets();
    /***
     * get variables
     * @return IDockets
     */
    public IDockets getVariables();
    /***
     * get subreports definition
     * @return IDockets
     */
    public IDockets getSubReports();
}
