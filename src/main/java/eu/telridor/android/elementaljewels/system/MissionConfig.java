/*
 * Holds one mission's board layout and win settings, filled through chained setters that each
 * return the same instance. The three-argument constructor asks BoardProvider for the tile grid.
 * addCages, addFields and addBreakables then pass that grid and the board size to their providers
 * to build the other layers, so tiles and dimensions must be in place before they are called. The
 * grid getters fill any layer still unset with zeros sized to the board and return it through
 * Utils.copyMatrix, while the numeric getters return fields that stay 0 unless set.
 */
package eu.telridor.android.elementaljewels.system;

import eu.telridor.android.elementaljewels.enums.Breakables;
import eu.telridor.android.elementaljewels.enums.CagesConfig;
import eu.telridor.android.elementaljewels.enums.FieldsConfig;
import eu.telridor.android.elementaljewels.enums.FieldsStructure;
import eu.telridor.android.elementaljewels.enums.Goals;
import eu.telridor.android.elementaljewels.enums.Restrictions;
import eu.telridor.android.elementaljewels.system.stage.BoardProvider;
import eu.telridor.android.elementaljewels.system.stage.BreakablesProvider;
import eu.telridor.android.elementaljewels.system.stage.CagesProvider;
import eu.telridor.android.elementaljewels.system.stage.FieldsProvider;
import eu.telridor.android.elementaljewels.utils.Utils;

public class MissionConfig {

    /**
     * missionNr is passed to every provider along with the board, so each generated layer is built
     * for this mission number.
     */
    protected int missionNr;
    protected int boardWidth;
    protected int boardHeigth;
    protected int gemTypes;

    /**
     * In each grid the first index runs over boardWidth and the second over boardHeigth, matching
     * how the getters allocate empty grids.
     */
    protected int[][] tiles;
    protected int[][] breakables;
    protected int[][] fields;
    protected boolean[][] cages;
    protected int maxFieldsStructure;

    protected Restrictions restriction;
    protected Goals goal;

    /**
     * A single hit-point value for breakables, which addBreakables both passes to
     * BreakablesProvider and stores here.
     */
    protected int hp;
    protected int maxMoves;
    protected int maxTime;
    protected int reqScore;
    protected int reqDropDown;
    protected int reqWater;
    protected int reqFire;
    protected int reqIce;
    protected int reqEarth;
    protected int reqAir;
    protected int reqPoison;
    protected int reqElectrical;

    /**
     * Leaves width and height at 0, so a grid getter called before any setter yields a 0 by 0
     * array, and the add methods would pass a null tiles grid unless setTiles is called first.
     */
    public MissionConfig(int missionNr) {
        this.missionNr = missionNr;
    }

    public MissionConfig(int missionNr, int boardWidth, int boardHeigth) {

        this.missionNr = missionNr;
        // board width is capped at 9
        this.boardWidth = boardWidth > 9 ? 9 : boardWidth;
        this.boardHeigth = boardHeigth;

        // Uses the capped this.boardWidth, so a requested width of 12 builds a 9-wide board, while
        // the height passes through unchanged.
        setTiles(BoardProvider.provideBoard(missionNr, this.boardWidth, boardHeigth));
    }

    public MissionConfig setRestriction(Restrictions restriction) {
        this.restriction = restriction;
        return this;
    }

    public MissionConfig setGoal(Goals goal) {
        this.goal = goal;
        return this;
    }

    public MissionConfig setTiles(int[][] tiles) {
        this.tiles = tiles;
        return this;
    }

    public MissionConfig setBreakables(int[][] breakables) {
        this.breakables = breakables;
        return this;
    }

    public MissionConfig setBreakablesHp(int hp) {
        this.hp = hp;
        return this;
    }

    public MissionConfig setCages(boolean[][] cages) {
        this.cages = cages;
        return this;
    }

    /**
     * Builds the cage layer from the tiles and dimensions held at call time; a later setTiles does
     * not rebuild it, so change tiles before calling this.
     */
    public MissionConfig addCages(CagesConfig cagesConfig) {
        setCages(CagesProvider.provide(
                missionNr,
                tiles,
                boardWidth,
                boardHeigth,
                cagesConfig));
        return this;
    }

    public MissionConfig setFields(int[][] fields) {
        this.fields = fields;
        return this;
    }

    /**
     * Besides storing the generated field grid, records maxLevelStructure so getMaxFieldsStructure
     * matches the level the provider was given.
     */
    public MissionConfig addFields(FieldsConfig fieldsConfig,
                                   FieldsStructure fieldsStructure,
                                   int maxLevelStructure) {
        setFields(FieldsProvider.provide(
                missionNr,
                tiles,
                boardWidth,
                boardHeigth,
                fieldsConfig,
                fieldsStructure,
                maxLevelStructure));
        setMaxFieldsStructure(maxLevelStructure);
        return this;
    }

    /**
     * The same hp goes to the provider and to setBreakablesHp, so getBreakableHp reports the value
     * the layer was built with.
     */
    public MissionConfig addBreakables(Breakables breakables, int hp) {
        setBreakables(BreakablesProvider.provide(missionNr,
                tiles, boardWidth, boardHeigth, breakables, hp));
        setBreakablesHp(hp);
        return this;
    }

    /**
     * Also called by addFields; calling it afterwards changes the recorded level without
     * rebuilding the fields grid.
     */
    public MissionConfig setMaxFieldsStructure(int maxFieldsLevel) {
        this.maxFieldsStructure = maxFieldsLevel;
        return this;
    }

    public MissionConfig setMaxMoves(int maxMoves) {
        this.maxMoves = maxMoves;
        return this;
    }

    public MissionConfig setMaxTime(int maxTime) {
        this.maxTime = maxTime;
        return this;
    }

    public MissionConfig setReqScore(int reqScore) {
        this.reqScore = reqScore;
        return this;
    }

    public MissionConfig setReqDropDown(int reqDropDown) {
        this.reqDropDown = reqDropDown;
        return this;
    }

    public MissionConfig setReqWater(int reqWater) {
        this.reqWater = reqWater;
        return this;
    }

    public MissionConfig setReqFire(int reqFire) {
        this.reqFire = reqFire;
        return this;
    }

    public MissionConfig setReqIce(int reqIce) {
        this.reqIce = reqIce;
        return this;
    }

    public MissionConfig setReqEarth(int reqEarth) {
        this.reqEarth = reqEarth;
        return this;
    }

    public MissionConfig setReqAir(int reqAir) {
        this.reqAir = reqAir;
        return this;
    }

    public MissionConfig setReqPoison(int reqPoison) {
        this.reqPoison = reqPoison;
        return this;
    }

    public MissionConfig setReqElectrical(int reqElectrical) {
        this.reqElectrical = reqElectrical;
        return this;
    }

    public MissionConfig setGemTypes(int gemTypes) {
        this.gemTypes = gemTypes;
        return this;
    }

    /**
     * Returns null if setRestriction was never called; getGoal behaves the same way for an unset
     * goal.
     */
    public Restrictions getRestriction() {
        return this.restriction;
    }

    public Goals getGoal() {
        return this.goal;
    }

    public int getBreakableHp() {
        return hp;
    }

    /**
     * On first call with no cages set, stores an all-false grid of board size, so later calls work
     * on that stored grid instead of allocating again.
     */
    public boolean[][] getCages() {
        if (cages == null) cages = new boolean[boardWidth][boardHeigth];
        return Utils.copyMatrix(cages);
    }

    public int[][] getBreakables() {
        if (breakables == null) breakables = new int[boardWidth][boardHeigth];
        return Utils.copyMatrix(breakables);
    }

    /**
     * Only reached with null tiles after the one-argument constructor, where it stores an all-zero
     * grid of the current size.
     */
    public int[][] getTiles() {
        if (tiles == null) tiles = new int[boardWidth][boardHeigth];
        return Utils.copyMatrix(tiles);
    }

    public int[][] getFields() {
        if (fields == null) fields = new int[boardWidth][boardHeigth];
        return Utils.copyMatrix(fields);
    }

    public int getMaxFieldsStructure() {
        return maxFieldsStructure;
    }

    public int getMaxMoves() {
        return maxMoves;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public int getReqScore() {
        return reqScore;
    }

    public int getReqDropDown() {
        return reqDropDown;
    }

    public int getReqWater() {
        return reqWater;
    }

    public int getReqFire() {
        return reqFire;
    }

    public int getReqIce() {
        return reqIce;
    }

    public int getReqEarth() {
        return reqEarth;
    }

    public int getReqAir() {
        return reqAir;
    }

    public int getReqPoison() {
        return reqPoison;
    }

    public int getReqElectrical() {
        return reqElectrical;
    }

    public int getMissionNr() {
        return missionNr;
    }

    /**
     * With the three-argument constructor this is never above 9; with the one-argument constructor
     * it stays 0.
     */
    public int getBoardWidth() {
        return boardWidth;
    }

    public int getBoardHeigth() {
        return boardHeigth;
    }

    /**
     * Stays 0 unless setGemTypes was called, since no constructor sets it.
     */
    public int getGemTypes() {
        return gemTypes;
    }

}
