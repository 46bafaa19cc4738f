/*
 * Records a chain's length, its points and the ojama it sends; copy overwrites all three from
 * another instance.
 */
package hira.lib4.core;

public class RensaInfo {
	
	/** おじゃまを何点ごとに計算するか */
	public static int points_per_ojama = 70;

	/** 連鎖数 */
	private int num_rensa;

	/** 連鎖によって得られる得点 */
	private int points_rensa;

	/** 連鎖によって得られるおじゃま */
	private int num_ojama;

	public RensaInfo(int num_rensa, int points_rensa) {
		this.num_rensa = num_rensa;
		this.points_rensa = points_rensa;
		// Integer division truncates: 500 points at 70 per ojama gives 7. Changing
		// points_per_ojama later leaves existing instances unchanged.
		this.num_ojama = points_rensa / points_per_ojama;
	}

	public void copy(RensaInfo rensa_info) {
		this.num_rensa = rensa_info.num_rensa;
		this.points_rensa = rensa_info.points_rensa;
		this.num_ojama = rensa_info.num_ojama;
	}

	public int get_num_rensa() {
		return num_rensa;
	}
	public int get_points_rensa() {
		return points_rensa;
	}
	public int get_num_ojama() {
		return num_ojama;
	}
}
