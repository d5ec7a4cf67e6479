package com.taldeno.avanza_lib;

/**
 * Datos básicos de un título.
 */
public class TransitTitle implements Cloneable {
	/**
	 * All fields are primitives. tvbta through vfd have no setters and are assigned directly from
	 * within the package.
	 */
	int tfep;
	int tfct;
	int tfvh;
	int tfvd;
	int tftt;
	int tftf;
	int tfao;
	int tfvo;
	int tfvott;
	int tfvot;
	int tfvz;
	int tftuvt;
	int tfnuvt;
	int tfmtea;
	int tfmpt;
	int tfmtt;
	int tfuc;
	int tvbta;
	int tvcta;
	int tvfiv;
	int tvsv;
	byte atflib;
	int vfda;
	int vfd;
	
	@Override
	protected Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw rethrow(e);
		}
	}
	
	// Setters
	public void setTfep(int tfep) {
		this.tfep = tfep;
	}
	public void setTfvh(int tfvh) {
		this.tfvh = tfvh;
	}
	public void setTfvd(int tfvd) {
		this.tfvd = tfvd;
	}
	public void setTfao(int tfao) {
		this.tfao = tfao;
	}
	public void setTfvo(int tfvo) {
		this.tfvo = tfvo;
	}
	public void setTftt(int tftt) {
		this.tftt = tftt;
	}
	public void setTfvott(int tfvott) {
		this.tfvott = tfvott;
	}
	public void setTfvot(int tfvot) {
		this.tfvot = tfvot;
	}
	public void setTfmtea(int tfmtea) {
		this.tfmtea = tfmtea;
	}
	public void setTfmpt(int tfmpt) {
		this.tfmpt = tfmpt;
	}
	public void setTfmtt(int tfmtt) {
		this.tfmtt = tfmtt;
	}
	public void setTfuc(int tfuc) {
		this.tfuc = tfuc;
	}
	public void setTfct(int tfct) {
		this.tfct = tfct;
	}

	public void setTftf(int tftf) {
		this.tftf = tftf;
	}

	public void setTfvz(int tfvz) {
		this.tfvz = tfvz;
	}

	public void setTftuvt(int tftuvt) {
		this.tftuvt = tftuvt;
	}

	public void setTfnuvt(int tfnuvt) {
		this.tfnuvt = tfnuvt;
	}

	@Override
	public String toString() {
		// Every field is listed, including those without setters, in declaration order except
		// atflib, which is shown as a number.
		return "Título [TFEP=" + tfep + ", TFCT=" + tfct + ", TFVH=" + tfvh
				+ ", TFVD=" + tfvd + ", TFTT=" + tftt + ", TFTF=" + tftf
				+ ", TFAO=" + tfao + ", TFVO=" + tfvo + ", TFVOTT=" + tfvott
				+ ", TFVOT=" + tfvot + ", TFVZ=" + tfvz + ", TFTUVT=" + tftuvt
				+ ", TFNUVT=" + tfnuvt + ", TFMTEA=" + tfmtea + ", TFMPT=" + tfmpt
				+ ", TFMTT=" + tfmtt + ", TFUC=" + tfuc + ", TVBTA="	+ tvbta
				+ ", TVCTA=" + tvcta + ", TVFIV=" + tvfiv + ", TVSV=" + tvsv
				+ ", ATFLIB=" + (int) atflib + ", VFDA=" + vfda + ", VFD=" + vfd
				+ "]";
	}

	// Relanza la excepción sin necesidad de declararla
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is erased, so this cast does nothing at runtime and the original checked exception is
		// thrown unchanged. The return type only lets callers write "throw rethrow(e)".
		throw (T) thrown;
	}
}
