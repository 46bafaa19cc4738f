package hira.lib4.core;

/**
 * Holds one player's evaluation in final fields: the chain that can fire now, the chain ready on
 * the field, and a field score.
 */
public class PlayerFieldInfo {

	/** その時点におけるmax_rensa */
	private final RensaInfo max_rensa;

	/** その時点におけるmax_rensa_ready */
	private final RensaInfo max_rensa_ready;

	private final int max_score_field;

	public PlayerFieldInfo(RensaInfo max_rensa,RensaInfo max_rensa_ready,int max_score_field) {
		this.max_rensa = max_rensa;
		this.max_rensa_ready = max_rensa_ready;
		this.max_score_field = max_score_field;
	}
	
	public RensaInfo get_max_rensa() {
		return max_rensa;
	}
	public RensaInfo get_max_rensa_ready() {
		return max_rensa_ready;
	}
	public int get_max_score_field() {
		return max_score_field;
	}
}
